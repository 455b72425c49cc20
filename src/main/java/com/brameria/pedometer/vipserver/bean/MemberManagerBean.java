/*
 * Serializable member entry with a string id and name and a selection flag.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

/**
 * 成员管理Bean
 */
public class MemberManagerBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public boolean select;

	
}
