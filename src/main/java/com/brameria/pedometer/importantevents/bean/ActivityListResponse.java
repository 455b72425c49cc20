/*
 * Holds the activity list decoded by ActivityListParser or MyActivityListParser, next to the
 * inherited status fields.
 */
package com.brameria.pedometer.importantevents.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

public class ActivityListResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public List<ActivityListBean> list;

}
