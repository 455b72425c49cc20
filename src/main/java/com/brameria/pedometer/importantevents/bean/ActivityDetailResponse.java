/*
 * Holds a parsed activity detail: one ActivityListBean plus qualification strings, filled by
 * ActivityDetailParser.
 */
package com.brameria.pedometer.importantevents.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

public class ActivityDetailResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public ActivityListBean bean;
	public List<String> qualifications;

}
