/*
 * Serializable record of one circle entry with its name, id, public status, logo, note, creator id
 * and creation time, card and post count.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

/**
 * 新品推荐和逛一逛
 */
public class ActivityWalkCircleNewHotBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String org_name;
	public int org_id;
	public int public_status;
	public String org_logo;
	public String org_note;
	public int org_create_userid;
	public String org_create_time;
	public String org_card;
	public int post_num;
}
