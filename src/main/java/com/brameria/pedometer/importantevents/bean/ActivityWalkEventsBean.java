/*
 * Serializable record of one walk event. The counts joinNum and signUpNum are strings, while sign,
 * lineOn and status are integers.
 */
package com.brameria.pedometer.importantevents.bean;

import java.io.Serializable;

public class ActivityWalkEventsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String img;
	public String address;
	public String sponsor;
	public String time;
	public String detail;
	public String joinNum;
	public int sign;
	public int lineOn;
	public int status;
	public String signUpNum;
}
