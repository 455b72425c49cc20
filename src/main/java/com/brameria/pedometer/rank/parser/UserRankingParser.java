/*
 * Parses a user ranking reply: errCode and msg go into code and msg, and the RankingList array
 * becomes RankingList items in a UserRankingResponse. The list is meant for UserRankingAdapter,
 * which picks each row's layout from the id field.
 */
package com.brameria.pedometer.rank.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.rank.bean.RankingList;
import com.brameria.pedometer.rank.response.UserRankingResponse;

public class UserRankingParser extends BaseParser<UserRankingResponse> {

	@Override
	public UserRankingResponse parse(String json) {
		UserRankingResponse response = new UserRankingResponse();
		JSONObject jsonObject = JSONObject.parseObject(json);
		response.code = jsonObject.getIntValue("errCode");
		response.msg = jsonObject.getString("msg");
		String rankingstr = jsonObject.getString("RankingList");
		// If the array is missing or empty, rankingList stays null rather than becoming an empty
		// list.
		if (!TextUtils.isEmpty(rankingstr)) {
			response.rankingList = JSONObject.parseArray(rankingstr, RankingList.class);
		}
		return response;
	}

}
