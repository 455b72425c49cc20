/*
 * Holds one circle membership: the member's user id, the circle id, the joining time and an
 * applyType code.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

public class WalkingCircleUserBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int orgMemberUserid;
	public String orgId;
	public String orgMemberTime;
	public int applyType;
}
