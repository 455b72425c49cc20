/*
 * Reads a ranking reply that has no paging into a UserRankingResponse. code and msg come from
 * errCode and msg, and the "list" array becomes RankingList entries.
 */
package com.brameria.pedometer.vipserver.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.rank.bean.RankingList;
import com.brameria.pedometer.rank.response.UserRankingResponse;

/**
 * 没有分页排行
 * 
 */
public class CircleUserRankingParser extends BaseParser<UserRankingResponse> {

	@Override
	public UserRankingResponse parse(String paramString) {
		UserRankingResponse rankingResponse = new UserRankingResponse();
		// No exception is caught here, so malformed text makes the exception reach the caller.
		JSONObject jsonObject = JSONObject.parseObject(paramString);
		rankingResponse.code = jsonObject.getIntValue("errCode");
		rankingResponse.msg = jsonObject.getString("msg");

		String list = jsonObject.getString("list");
		// An absent or empty list string leaves rankingList unassigned instead of being parsed.
		if (!TextUtils.isEmpty(list)) {
			rankingResponse.rankingList = JSONObject.parseArray(list, RankingList.class);
		}
		return rankingResponse;
	}

}
