/*
 * Serializable holder of a single stock count, stored as an int.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

/**
 * 奖励格子个数bean
 */
public class PrizeNumBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int stock;
}
