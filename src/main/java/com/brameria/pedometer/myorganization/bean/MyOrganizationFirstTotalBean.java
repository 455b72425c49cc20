/*
 * Serializable unit record shown by the organization list screen and passed between its instances
 * as the "bean" extra; its orgType, orgId and orgName decide which requests that screen sends.
 */
package com.brameria.pedometer.myorganization.bean;

import java.io.Serializable;

public class MyOrganizationFirstTotalBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String card;
	public String count;
	public String mobile;
	public String orgCode01;
	public String orgCode02;
	public String orgId;
	public String orgName;
	public String orgTotal;
	public String orgType;
	public String updateDate;
	public String userId;
	public String vipCard;
}
