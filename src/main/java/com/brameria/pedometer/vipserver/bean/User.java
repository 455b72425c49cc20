/*
 * Serializable user profile in which every field, numbers and dates included, is held as a String,
 * with a toString that lists all of them.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

/** 
 * 用户信息
 */
public class User implements Serializable {

	public String brithday;
	public String captcha;
	public String credits;
	/**
	 * Height and weight are strings, so any numeric use needs the caller to parse them.
	 */
	public String height;
	public String idcard;
	public String img;
	public String inittime;
	public String login_time;
	public String mobile;
	public String overduetime;
	public String pwd;
	public String realname;
	public String sex;
	public String type;
	public String uid;
	public String username;
	public String vipcard;
	public String weight;
	
	/**
	 * Builds one line that names every field in declaration order.
	 */
	@Override
	public String toString() {
		return "User [brithday=" + brithday + ", captcha=" + captcha + ", credits=" + credits + ", height=" + height + ", idcard=" + idcard + ", img=" + img + ", inittime=" + inittime + ", login_time=" + login_time
				+ ", mobile=" + mobile + ", overduetime=" + overduetime + ", pwd=" + pwd + ", realname=" + realname + ", sex=" + sex + ", type=" + type + ", uid=" + uid + ", username=" + username + ", vipcard="
				+ vipcard + ", weight=" + weight + "]";
	}
}
