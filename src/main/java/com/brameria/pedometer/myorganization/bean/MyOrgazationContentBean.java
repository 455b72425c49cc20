/*
 * Serializable organization content record whose counts, codes and ids are all ints, unlike the
 * string fields of MyOrganizationFirstTotalBean.
 */
package com.brameria.pedometer.myorganization.bean;

import java.io.Serializable;

public class MyOrgazationContentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int count;
	public int orgCode01;
	public int orgCode02;
	public int orgId;
	public String orgName;
	public int orgTotal;
	public String updateDate;
	public int userId;
}
