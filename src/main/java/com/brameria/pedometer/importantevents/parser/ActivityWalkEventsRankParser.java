/*
 * Decodes the event ranking reply: msg and errCode go into the status fields, and the "rank" array
 * becomes a list of RankingList entries.
 */
package com.brameria.pedometer.importantevents.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.importantevents.bean.ActivityWalkEventsRankResponse;
import com.brameria.pedometer.rank.bean.RankingList;

public class ActivityWalkEventsRankParser extends BaseParser<ActivityWalkEventsRankResponse> {

	@Override
	public ActivityWalkEventsRankResponse parse(String result) {
		ActivityWalkEventsRankResponse response = new ActivityWalkEventsRankResponse();
		try {
			JSONObject jsonObject = JSONObject.parseObject(result);
			response.msg = jsonObject.getString("msg");
			response.code = jsonObject.getIntValue("errCode");
			// In this reply "rank" holds an array of entries, whereas the personal ranking reply
			// uses the same key for an integer.
			String data = jsonObject.getString("rank");
			response.rank = JSONObject.parseArray(data, RankingList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
