/*
 * Response that pairs a User with that user's rank, on top of the BaseResponse fields.
 */
package com.brameria.pedometer.myorganization.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;
import com.brameria.pedometer.vipserver.bean.User;

public class MyPersonalResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	// 排名
	public int rank;
	public User user;
}
