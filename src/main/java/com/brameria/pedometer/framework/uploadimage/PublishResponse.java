/*
 * Extends BaseResponse with a completeStatus field that holds -1 until something assigns it.
 */
package com.brameria.pedometer.framework.uploadimage;

import com.brameria.pedometer.framework.bean.BaseResponse;

public class PublishResponse extends BaseResponse{

	private static final long serialVersionUID = -7280159653638982409L;
	/**-1为默认值	 */
	public  int completeStatus = -1;
	
}
