/*
 * Response type for a task log call that adds no fields to BaseResponse.
 */
package com.brameria.pedometer.main.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

public class TaskLogResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
}
