/*
 * Serializable sign-in record with the circle id and sign time as strings and the user id as an
 * int.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

/**
 * 圈子签到响应
 */
public class WalkCircleSignBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String orgId;
	public String signTime;
	public int signUserId;

}
