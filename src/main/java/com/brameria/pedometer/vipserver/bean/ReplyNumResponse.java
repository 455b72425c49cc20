/*
 * Response wrapping a single WalkCirclePostBean rather than a bare count.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 圈子回复人数响应
 */
public class ReplyNumResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public WalkCirclePostBean bean;

}
