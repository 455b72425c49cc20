package com.brameria.pedometer.framework.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.bean.SubBaseResponse;

/**
 * Parser for replies that carry only errCode and msg.
 */
public class SubBaseParser extends BaseParser<SubBaseResponse> {

	@Override
	public SubBaseResponse parse(String jsonString) {
		SubBaseResponse response = new SubBaseResponse();
		try {
			JSONObject obj = JSONObject.parseObject(jsonString);
			response.code = obj.getIntValue(ERROR_CODE);
			response.msg = obj.getString(MSG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
