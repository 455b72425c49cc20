/*
 * Decodes the sign-up check reply into code, msg and the integer isExist.
 */
package com.brameria.pedometer.importantevents.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.importantevents.bean.JudgeSignUpResponse;

public class JudgeSignUpParser extends BaseParser<JudgeSignUpResponse> {

	@Override
	public JudgeSignUpResponse parse(String result) {
		JudgeSignUpResponse response = new JudgeSignUpResponse();
		try {
			JSONObject json = JSONObject.parseObject(result);
			response.code = json.getIntValue("errCode");
			response.msg = json.getString("msg");
			// getIntValue gives 0 when isExist is missing, so an absent key reads the same as an
			// explicit 0.
			response.isExist = json.getIntValue("isExist");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

}
