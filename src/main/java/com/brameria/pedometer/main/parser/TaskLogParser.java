/*
 * Reads errCode and msg from a JSON reply into a TaskLogResponse.
 */
package com.brameria.pedometer.main.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.main.bean.TaskLogResponse;

public class TaskLogParser extends BaseParser<TaskLogResponse>{

	@Override
	public TaskLogResponse parse(String json) {
		TaskLogResponse response = new TaskLogResponse();
		// Parse failures are printed and the response is returned as filled so far, never null.
		try {
			JSONObject object = JSONObject.parseObject(json);
			response.code=object.getIntValue("errCode");
			response.msg =object.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
