/*
 * Adds no fields; SignUserParser fills only the inherited code and msg.
 */
package com.brameria.pedometer.importantevents.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

public class SignUserResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

}
