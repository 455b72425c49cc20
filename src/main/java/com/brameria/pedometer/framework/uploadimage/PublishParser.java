package com.brameria.pedometer.framework.uploadimage;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;

/**
 * Reply of a post: errCode, msg and completeStatus.
 */
public class PublishParser extends BaseParser<PublishResponse> {

	@Override
	public PublishResponse parse(String jsonString) {
		PublishResponse response = new PublishResponse();
		try {
			JSONObject obj = JSONObject.parseObject(jsonString);
			response.code = obj.getIntValue(ERROR_CODE);
			response.msg = obj.getString(MSG);
			// A missing completeStatus keeps the default -1 (no task finished).
			Integer completeStatus = obj.getInteger("completeStatus");
			if (completeStatus != null) {
				response.completeStatus = completeStatus;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
