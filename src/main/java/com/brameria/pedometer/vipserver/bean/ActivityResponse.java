/*
 * Response holding a miles string and a list of ItemBean posts, on top of the fields BaseResponse
 * already carries.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

/**
 * 活动天数响应bean
 */
public class ActivityResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public String miles;
	public List<ItemBean> postslist;
}
