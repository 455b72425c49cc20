/*
 * Serializable record of an organization with its codes, type, member totals and timestamps, held
 * in the list of MyOrganizationResponse.
 */
package com.brameria.pedometer.myorganization.bean;

import java.io.Serializable;

public class MyOrganizationBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String createDate;
	public String lastModifyTime;
	public int number;
	public int orgCode;
	public String orgName;
	public int orgTotal;
	public String orgType;
	public int topOrgCode;
	public String updateDate;
	public int usePeople;
}
