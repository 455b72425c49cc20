/*
 * One calendar cell; the blank padding cells leave all fields null.
 */
package com.brameria.pedometer.integraldetail.bean;

import java.io.Serializable;

public class MonthIntegralAlertDialogBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String date;
	public String week;
	public String miles;

}
