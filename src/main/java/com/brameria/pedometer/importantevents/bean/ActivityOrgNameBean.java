/*
 * Serializable pair of an organization code and name, decoded by ActivityOrgNameBeanParser.
 */
package com.brameria.pedometer.importantevents.bean;

import java.io.Serializable;

public class ActivityOrgNameBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int orgCode;
	public String orgName;
}
