/*
 * Declares nothing beyond BaseResponse, so it has no count field of its own.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 我的圈子人次数量响应
 */
public class MyCircleNumberResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

}
