/*
 * Records one user's step count, date, distance and calories, all as strings. xUtils' @Id makes
 * userId the database key.
 */
package com.brameria.pedometer.main.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * @todo:计步器实体类
 *
 */
public class PedometerBean implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	public String userId;
	public String step;// 步数
	public String date;// 每一天
	public String distance;// 里程
	public String cal;// 热量
}
