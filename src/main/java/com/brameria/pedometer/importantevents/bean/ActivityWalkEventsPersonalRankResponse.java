/*
 * Holds one user's ranking position and that user's RankingList entry, both set by
 * ActivityWalkEventsPersonalRankParser.
 */
package com.brameria.pedometer.importantevents.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;
import com.brameria.pedometer.rank.bean.RankingList;

public class ActivityWalkEventsPersonalRankResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public int rank;

	public RankingList detail;
}
