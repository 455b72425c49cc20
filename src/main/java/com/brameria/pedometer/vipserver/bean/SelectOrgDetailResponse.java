/*
 * Response carrying one WalkingCircleOrgBean with a circle's basic details.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 查询圈子基本信息响应
 */
public class SelectOrgDetailResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public WalkingCircleOrgBean bean;

}
