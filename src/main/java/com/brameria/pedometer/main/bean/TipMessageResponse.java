/*
 * Response that tells whether new messages exist through its exist field, on top of BaseResponse.
 */
package com.brameria.pedometer.main.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

public class TipMessageResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public int exist;//1代表有消息
}
