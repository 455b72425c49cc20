/*
 * Serializable post record with ids, images, times, title, note, reply and click counts, names, a
 * top flag and link content.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

/**
 * 走圈热点帖子bean
 */
public class WalkCirclePostBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public int postId;
	public String orgId;
	public int postUserId;
	public String postImg;
	public String userImg;
	public String postTime;
	public String postTitle;
	public String postNote;
	public String lastReplyTime;
	public String topTime;
	/**
	 * Reply and click counts are stored as strings, unlike the int post and user ids.
	 */
	public String replyNum;

	public String clickNum;
	public String realName;
	public String nickName;
	public int isTop; // 是否已置顶圈子,0-未置顶,1-已置顶）
	public String linksContent;

}
