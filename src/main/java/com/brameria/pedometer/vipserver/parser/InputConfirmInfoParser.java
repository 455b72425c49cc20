/*
 * Reads the reply to submitting the balance draw details, keeping only msg and errCode in a new
 * InputConfirmInfoResponse.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.InputConfirmInfoResponse;

/**
 * @describe 余额抽奖填写信息
 * 
 */
public class InputConfirmInfoParser extends BaseParser<InputConfirmInfoResponse> {

	@Override
	public InputConfirmInfoResponse parse(String paramString) {
		InputConfirmInfoResponse res = new InputConfirmInfoResponse();
		try {
			JSONObject obj = JSONObject.parseObject(paramString);
			res.msg = obj.getString("msg");
			res.code = obj.getIntValue("errCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

}
