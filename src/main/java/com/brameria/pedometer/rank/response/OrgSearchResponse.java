/*
 * Adds to BaseResponse a list of RankingList items for organization search results, stored in
 * orgSearchList.
 */
package com.brameria.pedometer.rank.response;

import com.brameria.pedometer.framework.bean.BaseResponse;
import com.brameria.pedometer.rank.bean.RankingList;

import java.util.List;

public class OrgSearchResponse extends BaseResponse{
	private static final long serialVersionUID = 3596963207965782371L;
	public List<RankingList> orgSearchList;
}
