/*
 * Adds to BaseResponse the organization ranking rows, which OrganizationRankingParser leaves null
 * when the reply has none.
 */
package com.brameria.pedometer.rank.response;

import com.brameria.pedometer.framework.bean.BaseResponse;
import com.brameria.pedometer.rank.bean.OrganizationRankingList;

import java.util.List;

public class OrganizationRankingResponse extends BaseResponse {
	private static final long serialVersionUID = 4149380773496466155L;
	
	public List<OrganizationRankingList> orgRankingList;

}
