/*
 * A server response that adds an urls string to the BaseResponse fields.
 */
package com.brameria.pedometer.login.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

public class CloudImgBean extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public String urls;
}
