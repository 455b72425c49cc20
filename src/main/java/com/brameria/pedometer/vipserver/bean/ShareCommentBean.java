/*
 * Comment on a shared post; besides the documented fields, it nests the commenter as a User and
 * inherits the BaseResponse fields.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 分享评论bean（网络请求）
 */
public class ShareCommentBean extends BaseResponse {

	private static final long serialVersionUID = 1L;

	/**评论id*/
	public String id;

	/**发布时间*/
	public String posttime;

	/**评论内容*/
	public String content;

	/**动态id*/
	public String statusid;

	public User user;
}
