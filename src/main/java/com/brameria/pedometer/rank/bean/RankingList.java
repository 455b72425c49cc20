/*
 * One bean carries either a user ranking row or an organization ranking row. The parsers fill only
 * the fields that appear in the JSON, and the rest stay null. UserRankingAdapter tells the two
 * kinds apart by the id field and reads different name and rank fields for each.
 */
package com.brameria.pedometer.rank.bean;

import java.io.Serializable;

public class RankingList implements Serializable {
	private static final long serialVersionUID = 8866804114419002354L;
	//用户独有
	public String brithday;// 生日
	/**
	 * The adapter parses this with Integer.parseInt, so user rows need a numeric value here.
	 */
	public String captcha;// 排名
	public String credits;// 积分
	public String height;// 身高
	public String idcard;
	public String img;// 头像
	public String inittime;// 出厂时间
	public String login_time;// 登录时间
	public String mobile;// 电话
	public String overduetime;// 过期时间
	public String pwd;// 密码
	public String realname;// 真实姓名
	public String sex;// 0男 1女
	public String miles;// 公里数
	public String type;
	public String uid;// id
	public String username;// 用户名
	public String vipcard;
	public String weight; // 体重
	//组织独有
	public String id;
	/**
	 * Organization list rows show this name, while search results show org_name instead.
	 */
	public String orgName;
	public String orgNum;
	public String orgType;
	public String rankingType;
	public String recordDate;
	/**
	 * Search-mode rows read their name from org_name and their rank from ranking; the adapter
	 * parses ranking as an integer.
	 */
	public String org_name;
	public String ranking;
	
	@Override
	public String toString() {
		return "RankingList [brithday=" + brithday + ", captcha=" + captcha + ", credits=" + credits + ", height="
				+ height + ", idcard=" + idcard + ", img=" + img + ", inittime=" + inittime + ", login_time="
				+ login_time + ", mobile=" + mobile + ", overduetime=" + overduetime + ", pwd=" + pwd + ", realname="
				+ realname + ", sex=" + sex + ", miles=" + miles + ", type=" + type + ", uid=" + uid + ", username="
				+ username + ", vipcard=" + vipcard + ", weight=" + weight + ", id=" + id + ", orgName=" + orgName
				+ ", orgNum=" + orgNum + ", orgType=" + orgType + ", rankingType=" + rankingType + ", recordDate="
				+ recordDate + ", org_name=" + org_name + ", ranking=" + ranking + "]";
	}
	

}
