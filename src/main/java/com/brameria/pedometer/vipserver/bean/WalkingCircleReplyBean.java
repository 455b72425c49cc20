/*
 * Carries one reply to a walking-circle post as plain public Serializable fields: the reply's ids,
 * time, text, image and circle id, plus the replier's display details.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

/**
 * 帖子回复实体
 */
public class WalkingCircleReplyBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int postId;
	public int replyPostId;
	public String replyTime;
	public String replyUserid;
	public String replyNote;
	public String replyImg;
	public String orgId;
	
	/**
	 * Display details of the replying user, kept alongside the reply data.
	 */
	public String userImg;
	public String nickName;
	public String realName;
	
}
