/*
 * Reads errCode, msg and orgCard from a JSON reply into a new ActivityCreateWalkCircleResponse.
 */
package com.brameria.pedometer.framework.uploadImg;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;

public class ActivityCreateWalkCircleParser extends BaseParser<ActivityCreateWalkCircleResponse>{

	@Override
	public ActivityCreateWalkCircleResponse parse(String paramString) {
		ActivityCreateWalkCircleResponse response = new ActivityCreateWalkCircleResponse();
		// Any exception while parsing or reading fields is printed and swallowed, so the caller
		// always gets a response object, possibly with only some fields set.
		try {
			JSONObject jsonObj = JSONObject.parseObject(paramString);
			response.code = jsonObj.getIntValue(ERROR_CODE);
			response.msg = jsonObj.getString(MSG);
			response.orgCard = jsonObj.getString("orgCard");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
