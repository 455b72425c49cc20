/*
 * Decodes one user's ranking reply. Besides errCode and msg, it reads a top-level integer "rank"
 * and parses the "detail" object into a RankingList entry.
 */
package com.brameria.pedometer.importantevents.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.importantevents.bean.ActivityWalkEventsPersonalRankResponse;
import com.brameria.pedometer.rank.bean.RankingList;

public class ActivityWalkEventsPersonalRankParser extends BaseParser<ActivityWalkEventsPersonalRankResponse> {

	@Override
	public ActivityWalkEventsPersonalRankResponse parse(String result) {
		ActivityWalkEventsPersonalRankResponse response = new ActivityWalkEventsPersonalRankResponse();
		try {
			JSONObject jsonObject = JSONObject.parseObject(result);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			// Here rank is a single integer, unlike the "rank" array read by
			// ActivityWalkEventsRankParser; a missing key gives 0.
			response.rank = jsonObject.getIntValue("rank");
			String data = jsonObject.getString("detail");
			response.detail = JSONObject.parseObject(data, RankingList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
