/*
 * Serializable circle profile with id, name, privacy status, logo, note, creator id and time,
 * card, post count and names; orgId is a string while orgCreateUserId is an int.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

/**
 * 走圈圈子基本信息bean
 */
public class WalkingCircleOrgBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String orgId;
	public String orgName;
	public int publicStatus; // 0:公开 1：私密 2：封闭
	public String nickName;
	public String orgLogo;
	public String orgNote;
	public int orgCreateUserId;
	public String orgCreateTime;
	public String orgCard;
	public int postNum;
	public String realName;

}
