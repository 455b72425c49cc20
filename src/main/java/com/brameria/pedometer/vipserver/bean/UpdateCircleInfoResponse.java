/*
 * Adds no fields, so only the inherited BaseResponse data is carried.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 修改圈子信息
 */
public class UpdateCircleInfoResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

}
