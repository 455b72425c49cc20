/*
 * Parses a reply into a TaskFinishResponse with its status fields and a "count" value. Only
 * JSONException is caught, and it leaves the response partly filled.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.TaskFinishResponse;

public class TaskFinishParser extends BaseParser<TaskFinishResponse> {
	@Override
	public TaskFinishResponse parse(String paramString) {
		TaskFinishResponse response = null;
		try {
			response = new TaskFinishResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			// getIntValue gives 0 when a key is missing, so an absent count reads the same as a
			// count of zero.
			response.count = jsonObject.getIntValue("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}
}
