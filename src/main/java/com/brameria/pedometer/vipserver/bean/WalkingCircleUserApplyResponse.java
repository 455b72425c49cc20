/*
 * Response carrying a list of join-request records next to the fields inherited from BaseResponse.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

/**
 * @ClassName: 申请加入圈子/审批申请加入记录 response
 */
public class WalkingCircleUserApplyResponse extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public List<WalkingCircleUserApplyBean> list;
}
