/*
 * Holds the ranking entries that ActivityWalkEventsRankParser decodes from the reply's "rank"
 * array, kept in reply order.
 */
package com.brameria.pedometer.importantevents.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;
import com.brameria.pedometer.rank.bean.RankingList;

import java.util.List;

public class ActivityWalkEventsRankResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public List<RankingList> rank;

}
