/*
 * Turns a JSON response into a MyOrgazationFirstTotalResponse using fastjson. It copies errCode,
 * msg and isAdmin and maps the parentMenu array to MyOrganizationFirstTotalBean items. Any
 * exception is printed, and the response is returned with whatever fields were set before it.
 */
package com.brameria.pedometer.myorganization.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.myorganization.bean.MyOrganizationFirstTotalBean;
import com.brameria.pedometer.myorganization.bean.MyOrgazationFirstTotalResponse;

public class MyOrganizationFirstTotalParser extends
		BaseParser<MyOrgazationFirstTotalResponse> {

	@Override
	public MyOrgazationFirstTotalResponse parse(String json) {
		MyOrgazationFirstTotalResponse response = new MyOrgazationFirstTotalResponse();
		try {
			JSONObject obj = JSONObject.parseObject(json);
			// fastjson's getIntValue gives 0 when the key is missing, for isAdmin as well.
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			response.isAdmin = obj.getIntValue("isAdmin");
			String lists = obj
					.getString("parentMenu");
			response.list= JSONObject.parseArray(lists, MyOrganizationFirstTotalBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
