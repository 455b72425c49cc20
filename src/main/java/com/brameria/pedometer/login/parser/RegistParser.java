/*
 * Parses a registration reply as a whole into UserInfo, then sets its code from the top-level
 * errCode.
 */
package com.brameria.pedometer.login.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.login.bean.UserInfo;

/**
 * 注册数据解析
 */
public class RegistParser extends BaseParser<UserInfo> {

	@Override
	public UserInfo parse(String result) {
		UserInfo info = null;
		// Exceptions are only printed; the caller receives null when bean parsing fails.
		try {
			JSONObject obj1 = JSONObject.parseObject(result);
			info = JSON.parseObject(result, UserInfo.class);
			info.code = obj1.getInteger("errCode");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

}
