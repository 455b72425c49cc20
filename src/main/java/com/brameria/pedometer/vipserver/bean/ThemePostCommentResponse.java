/*
 * Adds no fields, so only the BaseResponse fields come back with it.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 评论
 */
public class ThemePostCommentResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

}
