/*
 * Serializable record of one activity. Fastjson fills its public fields by matching JSON keys to
 * field names, both in list replies and in detail replies. ActivityWalkEventsAdapter displays
 * title, site, startTime, endTime, orgName, image and number.
 */
package com.brameria.pedometer.importantevents.bean;

import java.io.Serializable;

public class ActivityListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String activityId;
	public String title;
	public String content;
	public String image;
	public String site;
	public String startTime;
	public String endTime;
	public String joinStartTime;
	public String joinEndTime;
	public int type;
	public int number;
	public String orgType;
	public int orgId;
	public String orgName;
	public String curTime;
	public int status;
	public String qrCode;
	public String applyTime;
	public int signPeople;
	public String reason;
	public int reportPeople;
	public int statu;
}
