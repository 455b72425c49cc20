/*
 * Serializable prize record with a numeric id, prize type and sort value, plus name, product info
 * and image strings.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

/**
 * 商城奖品(全部) bean
 */
public class AllPrizeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public int prizeType;
	public String name;
	public String productinfo;
	public String imgs;
	public int sort;
}
