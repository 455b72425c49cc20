/*
 * Builds a User from a login reply: the nested "user" and "stepRecord" objects are read back as
 * JSON text and parsed into UserInfo and RecodeBean, alongside the top-level errCode and msg.
 */
package com.brameria.pedometer.login.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.login.bean.RecodeBean;
import com.brameria.pedometer.login.bean.User;
import com.brameria.pedometer.login.bean.UserInfo;

/**
 * 登录数据解析
 */
public class LoginParser extends BaseParser<User> {

	@Override
	public User parse(String result) {
		User info = null;
		try {
			// Created before any parsing, so a failure in a later step still returns a User with
			// only the earlier fields filled.
			info = new User();
			JSONObject obj = JSONObject.parseObject(result);
			String res1 = obj.getString("user");
			String res2 = obj.getString("stepRecord");
			info.user = JSON.parseObject(res1, UserInfo.class);
			info.stepRecord = JSON.parseObject(res2, RecodeBean.class);
			info.code = obj.getInteger("errCode");
			info.msg = obj.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
