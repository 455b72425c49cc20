/*
 * Step statistics response with calorie, step and distance totals, year, week, month or quarter
 * labels, and a share percentage. beanList nests further StatisticBean entries of the same shape.
 */
package com.brameria.pedometer.main.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class StatisticBean extends BaseResponse {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list rather than null.
	 */
	public List<StatisticBean> beanList=new ArrayList<StatisticBean>();
	public int calorie;//本天的热量
	public int steps=0;//本天的步数
	public int miles;//本天的千米数
	public String year;
	public int week;
	public String month;
	public String quarter;
	public int count;
	public float percent;//占有比率
	public String credits;
}
