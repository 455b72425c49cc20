/*
 * Adds to BaseResponse the ranking rows filled by both UserRankingParser and OrgSearchParser, null
 * when the reply has none.
 */
package com.brameria.pedometer.rank.response;

import com.brameria.pedometer.framework.bean.BaseResponse;
import com.brameria.pedometer.rank.bean.RankingList;

import java.util.List;

public class UserRankingResponse extends BaseResponse {
	private static final long serialVersionUID = 5974877929966679744L;
	public List<RankingList> rankingList;
}
