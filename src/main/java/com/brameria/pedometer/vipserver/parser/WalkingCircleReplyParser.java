/*
 * Parses a reply into a WalkingCircleReplyResponse holding the status fields and the "list" array
 * bound to WalkingCircleReplyBean items.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.WalkingCircleReplyBean;
import com.brameria.pedometer.vipserver.bean.WalkingCircleReplyResponse;

public class WalkingCircleReplyParser extends BaseParser<WalkingCircleReplyResponse> {

	@Override
	public WalkingCircleReplyResponse parse(String paramString) {
		WalkingCircleReplyResponse response = new WalkingCircleReplyResponse();
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response.msg = jsonObject.getString("msg");
			response.code = jsonObject.getIntValue("errCode");
			// The array is taken as text and parsed into the bean list. Any failure is printed,
			// and the response keeps the fields set before it.
			String jsonsString = jsonObject.getString("list");
			response.beans = JSONObject.parseArray(jsonsString, WalkingCircleReplyBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
