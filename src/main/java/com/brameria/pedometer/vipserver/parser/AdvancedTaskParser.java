/*
 * Binds the whole reply to a TaskResponse in one pass, then sets code and msg from the top-level
 * errCode and msg keys.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.TaskResponse;

/**
 * @describe 精进任务
 * 
 */
public class AdvancedTaskParser extends BaseParser<TaskResponse> {

	@Override
	public TaskResponse parse(String paramString) {
		TaskResponse response = null;
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response = JSONObject.parseObject(paramString, TaskResponse.class);
			// code and msg are set after the binding, so these values replace anything the binding
			// put in those fields.
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
