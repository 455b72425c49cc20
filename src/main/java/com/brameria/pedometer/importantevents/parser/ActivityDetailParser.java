/*
 * Turns the activity detail reply text into an ActivityDetailResponse. errCode and msg go into the
 * status fields, the "detail" object becomes an ActivityListBean, and the "Qualifications" array
 * becomes a list of strings.
 */
package com.brameria.pedometer.importantevents.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.importantevents.bean.ActivityDetailResponse;
import com.brameria.pedometer.importantevents.bean.ActivityListBean;

public class ActivityDetailParser extends BaseParser<ActivityDetailResponse> {

	@Override
	public ActivityDetailResponse parse(String result) {
		ActivityDetailResponse response = new ActivityDetailResponse();
		try {
			JSONObject jsonObject = JSONObject.parseObject(result);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			String data = jsonObject.getString("detail");
			// The key is looked up with a capital Q, exactly as written, because JSONObject key
			// lookup is case-sensitive.
			String reason = jsonObject.getString("Qualifications");
			response.bean = JSONObject.parseObject(data, ActivityListBean.class);
			response.qualifications = JSONObject.parseArray(reason, String.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
