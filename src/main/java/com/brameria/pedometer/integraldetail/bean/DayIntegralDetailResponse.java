/*
 * Integral-detail server response; the calendar dialog reads beans only when code is 0.
 */
package com.brameria.pedometer.integraldetail.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

/**
 * 天乐走积分明细response
 *
 */
public class DayIntegralDetailResponse extends BaseResponse {
	private static final long serialVersionUID = 3153534323L;
	public List<IntegralDetaiLBean> beans;
}
