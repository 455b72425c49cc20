/*
 * Turns a JSON response into a MyOrganizationResponse by copying errCode and msg and mapping the
 * list array to MyOrganizationBean items. A failure is printed, and the response is returned with
 * the fields set so far.
 */
package com.brameria.pedometer.myorganization.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.myorganization.bean.MyOrganizationBean;
import com.brameria.pedometer.myorganization.bean.MyOrganizationResponse;

public class MyOrganizationParser extends BaseParser<MyOrganizationResponse> {

	@Override
	public MyOrganizationResponse parse(String json) {
		MyOrganizationResponse response = new MyOrganizationResponse();
		try {
			JSONObject obj = JSONObject.parseObject(json);
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			String lists = obj
					.getString("list");
			// If the list key is missing, the string is null and parseArray returns null rather
			// than an empty list.
			response.list= JSONObject.parseArray(lists, MyOrganizationBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
