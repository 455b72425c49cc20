/*
 * Serializable pair of a count and a date, both kept as strings.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

/**
 * 未领取奖励bean
 */
public class UnclaimedPrizedBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String num;
	public String date;
}
