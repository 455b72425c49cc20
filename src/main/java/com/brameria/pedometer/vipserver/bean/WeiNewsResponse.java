/*
 * Response for the news and prize screens: a page of WeiNewsBean items with its paging values, an
 * exchange status and time, an overdue flag, one prize, several PrizeListBean lists, and year,
 * quarter and month AllPrizeBean lists.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

public class WeiNewsResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public List<WeiNewsBean> newslist;
	public int currentPage;
	public int pageSize;
	public int exchangeStatus;
	public PrizeListBean prize;
	public List<PrizeListBean> prizeList;
	public List<PrizeListBean> morePrizeList;
	public List<PrizeListBean> historyPrizedList;
	public List<AllPrizeBean> yearPrizeList;
	public List<AllPrizeBean> quarterPrizeList;
	public List<AllPrizeBean> monthPrizeList;
	public int isOverdue;
	public String exchangeTime;
}
