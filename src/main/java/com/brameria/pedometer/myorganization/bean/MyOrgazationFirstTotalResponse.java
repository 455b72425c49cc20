/*
 * Response for unit lists and searches; the list screen reads list and the inherited code, while
 * isAdmin is carried alongside.
 */
package com.brameria.pedometer.myorganization.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

public class MyOrgazationFirstTotalResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public int isAdmin;
	public List<MyOrganizationFirstTotalBean> list;
}
