/*
 * Parses a JSON reply twice: once bound into UserInfo by fastjson, once as a generic object to
 * copy errCode into code. Any exception is printed and whatever was built is returned, which is
 * null if binding failed.
 */
package com.brameria.pedometer.login.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.login.bean.UserInfo;

/**
 * 获取验证码
 * 
 * @ClassName: CodeParser
 * 
 */
public class CodeParser extends BaseParser<UserInfo> {

	@Override
	public UserInfo parse(String json) {
		UserInfo baseResponse = null;
		JSONObject jObject;
		try {
			jObject = JSONObject.parseObject(json);
			baseResponse = JSON.parseObject(json, UserInfo.class);
			baseResponse.code = jObject.getInteger("errCode");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseResponse;
	}
}
