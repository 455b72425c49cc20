/*
 * Reads a reply's status ("errCode", "msg") into a SelectOrgDetailResponse and binds its "org"
 * member to a WalkingCircleOrgBean.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.SelectOrgDetailResponse;
import com.brameria.pedometer.vipserver.bean.WalkingCircleOrgBean;

public class SelectOrgDetailParser extends BaseParser<SelectOrgDetailResponse> {

	@Override
	public SelectOrgDetailResponse parse(String paramString) {
		SelectOrgDetailResponse response = new SelectOrgDetailResponse();
		JSONObject jsonObject = JSONObject.parseObject(paramString);
		response.code = jsonObject.getIntValue("errCode");
		response.msg = jsonObject.getString("msg");
		// The org object is taken as a JSON string and parsed again into the bean class. Errors
		// are not caught here and reach the caller.
		String bean = jsonObject.getString("org");
		response.bean = JSONObject.parseObject(bean, WalkingCircleOrgBean.class);
		return response;
	}
}
