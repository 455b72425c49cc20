/*
 * Serializable record of one step-count entry, holding date, steps, distance, calories, credits
 * and flags stored as ints. The xUtils @Id annotation marks id as the key of its database table.
 */
package com.brameria.pedometer.state;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 计步状况表
 *
 */
public class Status implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 编号
	 */
	@Id
	public String id;
	/**
	 * 日期
	 */
	public String date;
	/**
	 * 类型
	 */
	public String type;
	/**
	 * 步数
	 */
	public int steps;
	/** 
	 * 公里数 
	 */
    public double miles;
    
	/**
	 * 消耗卡路里
	 */
	public float calorie;
	/**
	 * 积分
	 */
	public int credits;
	/**
	 * 是否完成基础任务
	 */
	public int isBasicCompleted;
	/**
	 * 是否正常退出
	 */
	public int isLogOutNormal;
	/**
	 * 是否开启
	 */
	public int isStartOpen;
	
	
	/**
	 * 用户id
	 */
	public String userid;
	/**
	 * 目标步数
	 */
	public String targetSteps;
	
}
