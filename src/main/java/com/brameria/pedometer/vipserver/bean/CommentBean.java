/*
 * One comment, extending BaseResponse so it also carries the base fields, with the commenter
 * nested as a User object.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 评论bean
 */
public class CommentBean extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public String commentnum;
	public String content;
	public String id;
	public String commenttime;
	public String userId;
	public String postsid;
	public User user;

	/**
	 * Lists every comment field and prints user through User's own toString.
	 */
	@Override
	public String toString() {
		return "CommentBean [commentnum=" + commentnum + ", content=" + content + ", id=" + id + ", commenttime=" + commenttime + ", userId=" + userId + ", postsid=" + postsid + ", user=" + user + "]";
	}
}
