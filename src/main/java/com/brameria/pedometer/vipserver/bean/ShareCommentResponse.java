/*
 * Response listing ShareCommentBean entries.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

/**
 * 分享评论响应
 */
public class ShareCommentResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public List<ShareCommentBean> comments;

	/**
	 * Shows only the comments list, not the inherited base fields.
	 */
	@Override
	public String toString() {
		return "ShareCommentResponse [comments=" + comments + "]";
	}
	
}
