/*
 * Fills a WalkingCircleUserApplyResponse with the reply status and the "list" array converted into
 * WalkingCircleUserApplyBean items.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.WalkingCircleUserApplyBean;
import com.brameria.pedometer.vipserver.bean.WalkingCircleUserApplyResponse;

public class WalkingCircleUserApplyParser extends BaseParser<WalkingCircleUserApplyResponse> {

	@Override
	public WalkingCircleUserApplyResponse parse(String paramString) {
		WalkingCircleUserApplyResponse response = new WalkingCircleUserApplyResponse();
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response.msg = jsonObject.getString("msg");
			response.code = jsonObject.getIntValue("errCode");
			// The list is read as a JSON string and parsed again into typed items. Exceptions are
			// caught and printed, and the response is returned with the fields set so far.
			String jsonString = jsonObject.getString("list");
			response.list = JSONObject.parseArray(jsonString, WalkingCircleUserApplyBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
