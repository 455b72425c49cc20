/*
 * Serializable holder of an id, a description, a time and a title, all kept as strings.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

public class ActivtyCircleManagerBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String desc;
	public String time;
	public String title;
}
