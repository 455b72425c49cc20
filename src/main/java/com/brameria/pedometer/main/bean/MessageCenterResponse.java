/*
 * Server response whose list holds the message-center entries, each a MessageCenterBean, on top of
 * BaseResponse.
 */
package com.brameria.pedometer.main.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

/**
 * @desc:消息实体类
 *
 */
public class MessageCenterResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public List<MessageCenterBean> list;
}
