/*
 * Server response that wraps a single MessageCenterBean for one important message, on top of
 * BaseResponse.
 */
package com.brameria.pedometer.main.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * @desc: 重要消息 bean;
 */
public class ImportanceMessageResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public MessageCenterBean bean;
}
