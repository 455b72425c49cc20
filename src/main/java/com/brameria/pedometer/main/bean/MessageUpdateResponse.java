/*
 * Response type for a message status update that adds no fields to BaseResponse.
 */
package com.brameria.pedometer.main.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * @desc:消息状态回复实体类
 *
 */
public class MessageUpdateResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
}
