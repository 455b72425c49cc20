/*
 * Adds no fields, so only the inherited BaseResponse data is carried.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 成员管理审批修改信息
 */
public class UpdateApplyResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

}
