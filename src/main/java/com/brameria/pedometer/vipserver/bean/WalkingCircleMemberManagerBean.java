/*
 * Serializable circle member record holding the circle id, member user id, member time, real name
 * and apply type.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

/**
 * 走圈成员管理bean
 */
public class WalkingCircleMemberManagerBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String orgId;
	public int orgMemberUserid;
	public String orgMemberTime;
	public String realName;
	public int applyType; // applyType(0-已通过,1-待审核)

}
