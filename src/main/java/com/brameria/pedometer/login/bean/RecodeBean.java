/*
 * A step record keyed by userid through the xUtils @Id annotation. The completion flags use 0 for
 * not reached and 1 for reached.
 */
package com.brameria.pedometer.login.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class RecodeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	@Id
	public String userid;// 用户ID
	public String date;// 记录时间
	public String type;
	public String img;// 头像
	public String speed;// 速度
	public int steps;// 步数
	public int isSixCompleted;// 6千步是否已达成(0=未达成，1=已达成)
	public int isBasicCompleted;// 基础步数是否已达成(0=未达成，1=已达成)
	public int isSevenPointFiveCompleted;// 7500步数是否已达成(0=未达成，1=已达成)
	/**
	 * Uses the same 0/1 convention as the other completion flags.
	 */
	public int isEightCompleted;
	public int credits;// 积分
	public float calorie;// 热量
	public double miles;// 里程
	public String targetSteps;// 目标步数
}
