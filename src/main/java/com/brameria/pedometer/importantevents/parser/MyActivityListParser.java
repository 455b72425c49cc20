/*
 * Decodes the user's own activity list. It works like ActivityListParser, but reads the array from
 * the "myList" key into the same ActivityListResponse type.
 */
package com.brameria.pedometer.importantevents.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.importantevents.bean.ActivityListBean;
import com.brameria.pedometer.importantevents.bean.ActivityListResponse;

public class MyActivityListParser extends BaseParser<ActivityListResponse> {

	@Override
	public ActivityListResponse parse(String result) {
		ActivityListResponse response = new ActivityListResponse();
		try {
			JSONObject json = JSONObject.parseObject(result);
			response.code = json.getIntValue("errCode");
			response.msg = json.getString("msg");
			// If the reply has no "myList" key, no list entries are produced from it.
			String data = json.getString("myList");
			response.list = JSONObject.parseArray(data, ActivityListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

}
