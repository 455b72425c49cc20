/*
 * Carries one message-center entry and is passed between screens as a Serializable in a Bundle.
 * Flags such as type and isread are kept as strings, and xUtils' @Id makes id the database key.
 */
package com.brameria.pedometer.main.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * @desc:消息中心 bean;
 */
public class MessageCenterBean implements Serializable {

	private static final long serialVersionUID = 1L;
	@Id
	public String id;
	public String userId;
	public String title;
	public String content;
	public String postTime;
	public String status;
	public String level;
	public String type;
	public String imgs;//消息的图片路径
	public String isread;//1=未读
	public String generateTime;
	public String description;
}
