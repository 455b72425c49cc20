/*
 * Serializable ranking entry for one user in a circle: nickname, user id, points and head image.
 * toString lists all four fields.
 */
package com.brameria.pedometer.main.fragment.bean;

import java.io.Serializable;

/**
 * 圈子用户排名bean
 * @ClassName: RankBean 
 */
public class RankBean implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public String name;//昵称
	
	public int id;//userID
	
	public int integral;//积分
	
	public String head;//头像
	
	@Override
	public String toString() {
		return "RankBean [name=" + name + ", id=" + id + ", integral="
				+ integral + ", head=" + head + "]";
	}
	
}
