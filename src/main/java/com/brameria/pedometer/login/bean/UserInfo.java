/*
 * The profile of a logged-in user as the server returns it. Most values, including credits,
 * height, weight and dates, are kept as strings, while sex and type are ints.
 */
package com.brameria.pedometer.login.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 用户信息实体
 */
public class UserInfo extends BaseResponse {
	
	private static final long serialVersionUID = 7186526560446769302L;
	public String uid;// 用户ID
	public String username;// 用户名
	public String pwd;// 密码
	public String realname;// 姓名
	public String idcard;// 身份证号
	public String mobile;// 手机号
	public String credits;// 积分
	public String vipcard;// 会员卡号
	public String inittime;// 注册时间
	public String overduetime;// 到期时间
	public String login_time;// 登录时间
	public String captcha;// 验证码
	public String brithday;//出生年月
	public String height;
	public String weight;
	public String step;
	public int sex;
	public int type;
	public String lastLoginDate;
	public String img;
}
