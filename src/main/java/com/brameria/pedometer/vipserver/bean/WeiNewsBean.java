/*
 * A serializable news record with text fields and the two int flags isReadRemind and readstauts.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

/**
 * 微新闻bean
 */
public class WeiNewsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String title;
	public String summary;
	public String posttime;
	public String img;
	public String content;
	public int isReadRemind;
	public int readstauts;
}
