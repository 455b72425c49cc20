/*
 * Extends the member record from WalkingCircleMemberManagerBean with a selection flag.
 */
package com.brameria.pedometer.vipserver.bean;

/**
 * 成员管理Bean
 */
public class MemberManagerUserBean extends WalkingCircleMemberManagerBean {

	private static final long serialVersionUID = 1L;
	
	/**圈成员选择状态*/
	public boolean select;

}
