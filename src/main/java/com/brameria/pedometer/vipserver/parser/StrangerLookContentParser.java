/*
 * Extracts the "msg" text and the "errCode" number from a reply into a
 * StrangerLookContentResponse. Any exception during parsing is printed, and the response is
 * returned with the fields set so far.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.StrangerLookContentResponse;

public class StrangerLookContentParser extends BaseParser<StrangerLookContentResponse> {

	@Override
	public StrangerLookContentResponse parse(String paramString) {
		StrangerLookContentResponse response = new StrangerLookContentResponse();
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response.msg = jsonObject.getString("msg");
			response.code = jsonObject.getIntValue("errCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
