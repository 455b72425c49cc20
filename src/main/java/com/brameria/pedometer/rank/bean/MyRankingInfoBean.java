/*
 * Holds the current user's own ranking: credits, rank and user id, all kept as strings and filled
 * by MyRankingParser.
 */
package com.brameria.pedometer.rank.bean;

import java.io.Serializable;

public class MyRankingInfoBean implements Serializable {
	private static final long serialVersionUID = -2631737892667954571L;
	
	public String credits;
	public String ranking;
	public String userid;
	@Override
	public String toString() {
		return "MyRankingInfoBean [credits=" + credits + ", ranking=" + ranking + ", userid=" + userid + "]";
	}
	
	
}
