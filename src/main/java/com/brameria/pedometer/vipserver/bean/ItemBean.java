/*
 * Carries one post's text fields and its author as a User, on top of the BaseResponse fields.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 帖子bean
 */
public class ItemBean extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public String title;
	public String content;
	public String posttime;
	public String commentnum;
	public String img;
	public User user;
}
