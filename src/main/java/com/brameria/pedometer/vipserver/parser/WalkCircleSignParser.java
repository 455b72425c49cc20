/*
 * Copies the "msg" and "errCode" status from a reply into a WalkCircleSignResponse. Any exception
 * is printed, and the response is still returned.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.WalkCircleSignResponse;

public class WalkCircleSignParser extends BaseParser<WalkCircleSignResponse> {

	@Override
	public WalkCircleSignResponse parse(String paramString) {
		WalkCircleSignResponse response = new WalkCircleSignResponse();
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
