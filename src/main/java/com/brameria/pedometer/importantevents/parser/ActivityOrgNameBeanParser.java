/*
 * Decodes the organization list reply: errCode and msg go into the status fields, and the "list"
 * array becomes ActivityOrgNameBean objects.
 */
package com.brameria.pedometer.importantevents.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.importantevents.bean.ActivityOrgNameBean;
import com.brameria.pedometer.importantevents.bean.ActivityOrgNameListResponse;

public class ActivityOrgNameBeanParser extends BaseParser<ActivityOrgNameListResponse> {

	@Override
	public ActivityOrgNameListResponse parse(String result) {
		ActivityOrgNameListResponse response = new ActivityOrgNameListResponse();
		try {
			JSONObject json = JSONObject.parseObject(result);
			response.code = json.getIntValue("errCode");
			response.msg = json.getString("msg");
			// The array is read back as text and parsed again, this time typed to
			// ActivityOrgNameBean.
			String data = json.getString("list");
			response.list = JSONObject.parseArray(data, ActivityOrgNameBean.class);
		} catch (Exception e) {
			// On any Exception the partly filled response is returned rather than an error being
			// raised.
			e.printStackTrace();
		}

		return response;
	}

}
