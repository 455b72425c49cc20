/*
 * Decodes the activity list reply: errCode and msg go into the status fields, and the "list" array
 * becomes ActivityListBean objects in reply order.
 */
package com.brameria.pedometer.importantevents.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.importantevents.bean.ActivityListBean;
import com.brameria.pedometer.importantevents.bean.ActivityListResponse;

public class ActivityListParser extends BaseParser<ActivityListResponse> {

	@Override
	public ActivityListResponse parse(String result) {
		ActivityListResponse response = new ActivityListResponse();
		try {
			JSONObject json = JSONObject.parseObject(result);
			// Fastjson's getIntValue returns 0 when errCode is absent or null.
			response.code = json.getIntValue("errCode");
			response.msg = json.getString("msg");
			String data = json.getString("list");
			response.list = JSONObject.parseArray(data, ActivityListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

}
