/*
 * Response wrapping one WalkCircleSignBean with the circle id, the sign time and the user id.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 圈子是否签到
 */
public class WalkCircleIsSignResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public WalkCircleSignBean bean;

}
