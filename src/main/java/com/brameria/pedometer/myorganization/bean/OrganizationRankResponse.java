/*
 * Response that carries a list of RankingList entries, the same type that OrgazationRankAdapter
 * renders as ranking rows.
 */
package com.brameria.pedometer.myorganization.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;
import com.brameria.pedometer.rank.bean.RankingList;

import java.util.List;

public class OrganizationRankResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public List<RankingList> list;

}
