/*
 * Parses a reply into a WalkCircleIsSignResponse, with status from "errCode" and "msg" plus the
 * "walkingCircleSign" object bound to a WalkCircleSignBean.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.WalkCircleIsSignResponse;
import com.brameria.pedometer.vipserver.bean.WalkCircleSignBean;

public class WalkCircleIsSignParser extends BaseParser<WalkCircleIsSignResponse> {

	@Override
	public WalkCircleIsSignResponse parse(String paramString) {
		WalkCircleIsSignResponse response = new WalkCircleIsSignResponse();
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			// The nested object is fetched as text and parsed again. A failure at any step is
			// caught, leaving the later fields unset.
			String beanString = jsonObject.getString("walkingCircleSign");
			response.bean = JSONObject.parseObject(beanString, WalkCircleSignBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
