/*
 * One shared post, as a BaseResponse subclass, with content, an image string, a time, comment and
 * praise counts, and the poster as a User.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 分享信息bean
 */
public class ShareBean extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public String commentnum;
	public String content;
	public String id;
	public String images;
	public String posttime;
	public int praisenum;
	public User user;

	/**
	 * Prints every field and nests User's own toString.
	 */
	@Override
	public String toString() {
		return "ShareBean [commentnum=" + commentnum + ", content=" + content + ", id=" + id + ", images=" + images + ", posttime=" + posttime + ", praisenum=" + praisenum + ", user=" + user + "]";
	}

}
