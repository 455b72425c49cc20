/*
 * Response wrapping a single join-request record in its one bean field.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * @ClassName: 申请加入圈子记录  response
 */
public class WalkingCircleUserApplyRecordResponse extends BaseResponse{
	private static final long serialVersionUID = 1L;
	public WalkingCircleUserApplyBean bean;
}
