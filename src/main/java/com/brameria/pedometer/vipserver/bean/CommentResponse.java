/*
 * Response carrying a list of CommentBean entries, each of which is itself a BaseResponse
 * subclass.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

/**
 * 评论响应
 */
public class CommentResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public List<CommentBean> beans;

}
