/*
 * Adds no fields, so callers see only what BaseResponse holds.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 删除评论响应
 */
public class DelCommentResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

}
