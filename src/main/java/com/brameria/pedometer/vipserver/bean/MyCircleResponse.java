/*
 * Response with a list of circle records and a completion status.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

/**
 * 我的圈子响应
 */
public class MyCircleResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public List<WalkingCircleOrgBean> beanList;
	/**
	 * Starts at -1, and that value remains if nothing assigns a status.
	 */
	public int completeStatus = -1;

}
