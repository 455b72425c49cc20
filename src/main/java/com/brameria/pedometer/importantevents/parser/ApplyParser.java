/*
 * Reads only errCode and msg from the apply reply into an ApplyResponse.
 */
package com.brameria.pedometer.importantevents.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.importantevents.bean.ApplyResponse;

public class ApplyParser extends BaseParser<ApplyResponse> {

	@Override
	public ApplyResponse parse(String result) {
		ApplyResponse response = new ApplyResponse();
		try {
			JSONObject json = JSONObject.parseObject(result);
			response.code = json.getIntValue("errCode");
			response.msg = json.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

}
