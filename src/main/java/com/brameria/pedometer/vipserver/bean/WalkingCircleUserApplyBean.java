/*
 * Records one request to join a circle: who applied, when and with what note, and the later
 * verification time, result code and refusal reason.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

/**
 * 申请加入圈子记录实体
 */
public class WalkingCircleUserApplyBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String orgId;
	public String applyTime;
	public int applyUserid;
	public String applyNote;
	public String realName;
	public String verifyTime;
	public int applyVerify;
	public String refuseCause;
}
