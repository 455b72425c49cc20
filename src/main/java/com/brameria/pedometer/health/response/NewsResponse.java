/*
 * Serializable reply type that adds a list of news items, filled by NewsParser.
 */
package com.brameria.pedometer.health.response;

import com.brameria.pedometer.framework.bean.BaseResponse;
import com.brameria.pedometer.health.bean.NewsListBean;

import java.util.List;

public class NewsResponse extends BaseResponse
{

	private static final long serialVersionUID = -9014400249458849280L;
	public List<NewsListBean> list;
}
