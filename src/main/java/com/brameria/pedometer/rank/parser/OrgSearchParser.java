/*
 * Parses an organization search reply: errCode and msg go into code and msg, and the orgranking
 * array becomes RankingList items. The result is a UserRankingResponse, so the items land in
 * rankingList and can be shown by UserRankingAdapter in search mode.
 */
package com.brameria.pedometer.rank.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.rank.bean.RankingList;
import com.brameria.pedometer.rank.response.UserRankingResponse;

public class OrgSearchParser extends BaseParser<UserRankingResponse> {

	@Override
	public UserRankingResponse parse(String json) {
		UserRankingResponse response = new UserRankingResponse();
		JSONObject jsonObject = JSONObject.parseObject(json);
		response.code = jsonObject.getIntValue("errCode");
		response.msg = jsonObject.getString("msg");
		String rankingstr = jsonObject.getString("orgranking");
		// If orgranking is missing or empty, rankingList stays null rather than becoming an empty
		// list.
		if (!TextUtils.isEmpty(rankingstr)) {
			response.rankingList = JSONObject.parseArray(rankingstr, RankingList.class);
		}
		return response;
	}

}
