/*
 * The login response, which adds the user profile and the step record to the BaseResponse fields.
 */
package com.brameria.pedometer.login.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 用户信息实体
 */
public class User extends BaseResponse {
	
	private static final long serialVersionUID = 7186526560446769302L;
	public UserInfo user;
	public RecodeBean stepRecord;
}
