/*
 * Response carrying a list of WalkCirclePostBean posts.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

/**
 * 圈子帖子响应bean
 */
public class WalkCircleNoteResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public List<WalkCirclePostBean> beanList;
}
