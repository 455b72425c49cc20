/*
 * Serializable reply type that adds a single news item, filled by NewsContentParser.
 */
package com.brameria.pedometer.health.response;

import com.brameria.pedometer.framework.bean.BaseResponse;
import com.brameria.pedometer.health.bean.NewsListBean;

public class NewsContentResponse extends BaseResponse
{

	private static final long serialVersionUID = -3124413270829053373L;
	public NewsListBean bean;
}
