/*
 * Response listing plain WalkingCircleMemberManagerBean records, without the selection flag that
 * MemberManagerUserBean adds.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

/**
 * 成员管理
 */
public class MemberManagerUserResponse extends BaseResponse{

	private static final long serialVersionUID = 1L;
	
	public List<WalkingCircleMemberManagerBean> beans;
}
