/*
 * Server response that carries a list of MyOrganizationBean records on top of the common
 * BaseResponse fields.
 */
package com.brameria.pedometer.myorganization.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

public class MyOrganizationResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public List<MyOrganizationBean> list;
}
