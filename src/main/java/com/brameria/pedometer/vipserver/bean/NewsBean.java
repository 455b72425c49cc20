/*
 * Serializable news item made of title, content and time strings, with a toString that prints all
 * three.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

public class NewsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String title;
	public String content;
	public String time;
	
	@Override
	public String toString() {
		return "NewsBean [title=" + title + ", content=" + content + ", time=" + time + "]";
	}
}
