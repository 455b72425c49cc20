/*
 * Parses an organization ranking reply: errCode and msg go into code and msg, and the RankingList
 * array becomes OrganizationRankingList items. UserRankingParser reads the same key but builds
 * RankingList items, so the element type is what separates the two parsers.
 */
package com.brameria.pedometer.rank.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.rank.bean.OrganizationRankingList;
import com.brameria.pedometer.rank.response.OrganizationRankingResponse;

public class OrganizationRankingParser extends BaseParser<OrganizationRankingResponse> {

	@Override
	public OrganizationRankingResponse parse(String json) {
		OrganizationRankingResponse response = new OrganizationRankingResponse();
		JSONObject jsonObject = JSONObject.parseObject(json);
		response.code = jsonObject.getIntValue("errCode");
		response.msg = jsonObject.getString("msg");
		String rankingstr = jsonObject.getString("RankingList");
		// If the array is missing or empty, orgRankingList stays null, so callers must check for
		// null before iterating.
		if (!TextUtils.isEmpty(rankingstr)) {
			response.orgRankingList = JSONObject.parseArray(rankingstr, OrganizationRankingList.class);
		}
		return response;
	}

}
