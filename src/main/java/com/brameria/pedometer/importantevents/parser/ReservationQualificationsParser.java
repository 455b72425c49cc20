/*
 * Reads only msg and errCode from the reservation qualifications reply; no qualification data is
 * kept.
 */
package com.brameria.pedometer.importantevents.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.importantevents.bean.ReservationQualificationsResponse;

public class ReservationQualificationsParser extends BaseParser<ReservationQualificationsResponse> {

	@Override
	public ReservationQualificationsResponse parse(String result) {
		ReservationQualificationsResponse response = new ReservationQualificationsResponse();
		try {
			JSONObject jsonObject = JSONObject.parseObject(result);
			response.msg = jsonObject.getString("msg");
			// A missing errCode gives 0 through getIntValue.
			response.code = jsonObject.getIntValue("errCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
