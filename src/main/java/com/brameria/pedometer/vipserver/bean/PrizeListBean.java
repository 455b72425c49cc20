/*
 * Serializable prize entry holding prize, exchange and expiry details, media fields such as url
 * and singer, and a nested entry of the same type.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.vipserver.adapter.MusicAdapter;

import java.io.Serializable;

public class PrizeListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String prizeOrg;
	public int id;
	public String productinfo;
	public String imgs;
	public String name;

	public String prizeDate;
	public String awardTime;
	public String code;
	public String credit;
	public int stocks;
	public int status;
	public String exchangeTime;
	public String expTime;
	public int isExchange;
	public int prizeType;
	public String expirationtime;
	public String url;
	public int type;
	public String singer;

	/**
	 * Links the bean to a MusicAdapter row holder.
	 */
	public MusicAdapter.ViewHolder holder;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Nested entry of the same type, so entries can chain one inside another.
	 */
	public PrizeListBean prize;
}
