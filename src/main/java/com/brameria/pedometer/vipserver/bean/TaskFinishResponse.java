/*
 * Response with a single int count next to the base fields.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 任务完成度响应
 */
public class TaskFinishResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public int count;
}
