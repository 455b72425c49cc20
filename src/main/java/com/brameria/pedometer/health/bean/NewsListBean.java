/*
 * Serializable record of one news list entry, kept as public fields without accessors.
 */
package com.brameria.pedometer.health.bean;

import java.io.Serializable;

/**
 * 新闻bean
 */
public class NewsListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String title;
	public String img;
	public String summary;
	public String posttime;
	public int isReadRemind;
	public int readstauts;
}
