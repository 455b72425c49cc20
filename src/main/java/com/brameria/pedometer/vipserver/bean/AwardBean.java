/*
 * Serializable award record with an id, a user id, prize date and timing strings, a status string,
 * a prize type and a count.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

public class AwardBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String prizeDate;
	public String userid;
	public String curTime;
	public String prizedTime;
	public String status;
	public int prizedType;
	public int count;
}
