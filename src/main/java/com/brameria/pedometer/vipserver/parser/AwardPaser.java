/*
 * Reads the draw information reply. The whole text is bound to an AwardResponse, code and msg come
 * from errCode and msg, and the "list" array is parsed again as AwardBean items.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.AwardBean;
import com.brameria.pedometer.vipserver.bean.AwardResponse;

/**
 * @describe 获取 抽奖信息
 * 
 */
public class AwardPaser extends BaseParser<AwardResponse> {

	@Override
	public AwardResponse parse(String paramString) {
		AwardResponse response = null;
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response = JSONObject.parseObject(paramString, AwardResponse.class);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			String list = jsonObject.getString("list");
			response.list = JSONObject.parseArray(list, AwardBean.class);
			
		} catch (JSONException e) {
			// A JSONException is printed, and the method returns null or the partly filled
			// response, depending on where parsing stopped.
			e.printStackTrace();
		}
		return response;
	}

}
