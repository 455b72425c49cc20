/*
 * Maps errCode, msg and the list array of RankingList items into an OrganizationRankResponse. A
 * parse failure is printed, and the partly filled response is returned.
 */
package com.brameria.pedometer.myorganization.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.myorganization.bean.OrganizationRankResponse;
import com.brameria.pedometer.rank.bean.RankingList;

public class OrganizationRankParser extends BaseParser<OrganizationRankResponse> {

	@Override
	public OrganizationRankResponse parse(String json) {
		OrganizationRankResponse response = new OrganizationRankResponse();
		try {
			JSONObject obj = JSONObject.parseObject(json);
			response.msg = obj.getString("msg");
			response.code = obj.getIntValue("errCode");
			String lists = obj
					.getString("list");
			response.list = JSONObject.parseArray(lists, RankingList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
