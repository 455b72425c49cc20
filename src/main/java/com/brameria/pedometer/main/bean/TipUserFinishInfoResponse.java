/*
 * Response carrying the user's task and distance progress, both as numbers and as ready-made
 * "done/total" strings for display.
 */
package com.brameria.pedometer.main.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

public class TipUserFinishInfoResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	/**
	 * 任务的完成数量任务的完成总数
	 */
	public int task;
	/**
	 * 英尺数
	 */
	public double miles;
	/**
	 * 任务的完成总信息字符串 例如：2/3
	 */
	public String taskInfo;
	/**
	 * 英尺完成信息字符串 例如：40/50
	 */
	public String milesInfo;
}
