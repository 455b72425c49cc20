/*
 * Parses a reply into a WalkingCircleUserResponse, with status from "msg" and "errCode" and the
 * "walkingCircleUser" object bound to a WalkingCircleUserBean.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.WalkingCircleUserBean;
import com.brameria.pedometer.vipserver.bean.WalkingCircleUserResponse;

public class WalkingCircleUserParser extends BaseParser<WalkingCircleUserResponse> {

	@Override
	public WalkingCircleUserResponse parse(String paramString) {
		WalkingCircleUserResponse response = new WalkingCircleUserResponse();
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response.msg = jsonObject.getString("msg");
			response.code = jsonObject.getIntValue("errCode");
			// The nested object is taken as text and parsed into the bean. Any exception is
			// printed, and the response keeps the fields set before it.
			String jsonsString = jsonObject.getString("walkingCircleUser");
			response.bean = JSONObject.parseObject(jsonsString, WalkingCircleUserBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
