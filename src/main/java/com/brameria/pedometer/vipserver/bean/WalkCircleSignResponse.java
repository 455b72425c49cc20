/*
 * Declares no fields of its own, unlike WalkCircleIsSignResponse, which carries a bean.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 圈子签到响应
 */
public class WalkCircleSignResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

}
