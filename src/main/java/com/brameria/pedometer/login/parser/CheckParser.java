/*
 * Turns a JSON reply into a UserInfo bean, then copies the reply's top-level errCode into its code
 * field.
 */
package com.brameria.pedometer.login.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.login.bean.UserInfo;

public class CheckParser extends BaseParser<UserInfo> {

	@Override
	public UserInfo parse(String result) {
		UserInfo info = null;
		// Any exception is only printed, so callers get null when bean parsing fails.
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
