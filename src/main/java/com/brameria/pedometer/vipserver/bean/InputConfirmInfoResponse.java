/*
 * Adds no fields, so only the inherited BaseResponse data travels with it.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 录入确认信息
 */
public class InputConfirmInfoResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
}
