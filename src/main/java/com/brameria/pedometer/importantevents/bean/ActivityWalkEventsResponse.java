/*
 * Wraps a list of ActivityWalkEventsBean records together with the status code and message
 * inherited from BaseResponse.
 */
package com.brameria.pedometer.importantevents.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

public class ActivityWalkEventsResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public List<ActivityWalkEventsBean> list;

}
