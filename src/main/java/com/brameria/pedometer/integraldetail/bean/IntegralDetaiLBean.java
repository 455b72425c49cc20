/*
 * One integral-detail record; the calendar dialog matches month against "MM-dd" day strings and
 * divides miles by 1000.
 */
package com.brameria.pedometer.integraldetail.bean;

import java.io.Serializable;

public class IntegralDetaiLBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String year;
	public String quarter;
	public String month;
	public String day;
	public double miles;
	public int credits;
	public int day_count;
	public int task;
	public int is_basic_completed;
}
