/*
 * Reads msg, errCode and rank, then maps the value under list to a single User object rather than
 * an array. Any exception is printed, and the response is returned with the fields set before it.
 */
package com.brameria.pedometer.myorganization.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.myorganization.bean.MyPersonalResponse;
import com.brameria.pedometer.vipserver.bean.User;

public class MyPersonalParser extends BaseParser<MyPersonalResponse> {

	@Override
	public MyPersonalResponse parse(String json) {
		MyPersonalResponse response = new MyPersonalResponse();
		try {
			JSONObject obj = JSONObject.parseObject(json);
			response.msg = obj.getString("msg");
			response.code = obj.getIntValue("errCode");
			// rank reads as 0 when the key is missing.
			response.rank=obj.getIntValue("rank");
			String lists =obj.getString("list");
			response.user= JSONObject.parseObject(lists, User.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
