/*
 * Adds a selection flag to the inherited applicant record.
 */
package com.brameria.pedometer.vipserver.bean;

/**
 * 审核管理(选择)Bean
 */
public class ApproveManagerBean extends WalkingCircleUserApplyBean {

	private static final long serialVersionUID = 1L;
	public boolean select;
}
