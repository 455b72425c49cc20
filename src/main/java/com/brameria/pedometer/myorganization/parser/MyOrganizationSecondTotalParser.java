/*
 * Reads the childMenu array into the same response type and bean type as
 * MyOrganizationFirstTotalParser, along with errCode and msg. isAdmin is not read here, so it
 * keeps its default. Exceptions are printed and the partly filled response is returned.
 */
package com.brameria.pedometer.myorganization.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.myorganization.bean.MyOrganizationFirstTotalBean;
import com.brameria.pedometer.myorganization.bean.MyOrgazationFirstTotalResponse;

public class MyOrganizationSecondTotalParser extends
		BaseParser<MyOrgazationFirstTotalResponse> {

	@Override
	public MyOrgazationFirstTotalResponse parse(String json) {
		MyOrgazationFirstTotalResponse response =new MyOrgazationFirstTotalResponse();
		try {
			JSONObject obj =JSONObject.parseObject(json);
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			String lists =obj
					.getString("childMenu");
			response.list= JSONObject.parseArray(lists, MyOrganizationFirstTotalBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
