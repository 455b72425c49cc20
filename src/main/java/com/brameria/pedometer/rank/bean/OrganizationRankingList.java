/*
 * Holds one organization ranking row as strings, filled by OrganizationRankingParser from the
 * RankingList array. It has the same organization fields as RankingList, including id, but none of
 * the user fields.
 */
package com.brameria.pedometer.rank.bean;

import java.io.Serializable;

public class OrganizationRankingList implements Serializable{
	private static final long serialVersionUID = -3131165764206114642L;
	
	public String credits;
	public String id;
	public String orgName;
	public String orgNum;
	public String orgType;
	public String rankingType;
	public String recordDate;

	@Override
	public String toString() {
		return "OrganizationRankingList [credits=" + credits + ", id=" + id + ", orgName=" + orgName + ", orgNum="
				+ orgNum + ", orgType=" + orgType + ", rankingType=" + rankingType + ", recordDate=" + recordDate
				+ "]";
	}

}
