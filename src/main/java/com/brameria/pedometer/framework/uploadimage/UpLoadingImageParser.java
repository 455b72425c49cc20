package com.brameria.pedometer.framework.uploadimage;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;

/**
 * Reply of a step-data or image upload: errCode, msg, completeStatus and taskType.
 */
public class UpLoadingImageParser extends BaseParser<UpLoadingImageResponse> {

	@Override
	public UpLoadingImageResponse parse(String jsonString) {
		UpLoadingImageResponse response = new UpLoadingImageResponse();
		try {
			JSONObject obj = JSONObject.parseObject(jsonString);
			response.code = obj.getIntValue(ERROR_CODE);
			response.msg = obj.getString(MSG);
			// A missing completeStatus keeps the default -1 (no task finished).
			Integer completeStatus = obj.getInteger("completeStatus");
			if (completeStatus != null) {
				response.completeStatus = completeStatus;
			}
			response.taskType = obj.getIntValue("taskType");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
