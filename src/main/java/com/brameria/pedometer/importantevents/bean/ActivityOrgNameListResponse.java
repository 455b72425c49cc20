/*
 * Carries the organizations that ActivityOrgNameBeanParser decodes from the reply's "list" array.
 */
package com.brameria.pedometer.importantevents.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

public class ActivityOrgNameListResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public List<ActivityOrgNameBean> list;

}
