/*
 * Holds one organization search result (name, credits and rank as strings), with the same field
 * names that RankingList uses for search rows.
 */
package com.brameria.pedometer.rank.bean;

import java.io.Serializable;

public class OrgSearchBean implements Serializable{

	private static final long serialVersionUID = 6047705270422422195L;
	public String credits;
	public String org_name;
	public String ranking;
	@Override
	public String toString() {
		return "OrgSearchBean [credits=" + credits + ", org_name=" + org_name + ", ranking=" + ranking + "]";
	}
}
