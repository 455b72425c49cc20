/*
 * Reads only errCode and msg from the sign-user reply into a SignUserResponse.
 */
package com.brameria.pedometer.importantevents.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.importantevents.bean.SignUserResponse;

public class SignUserParser extends BaseParser<SignUserResponse> {

	@Override
	public SignUserResponse parse(String result) {
		SignUserResponse response = new SignUserResponse();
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
