/*
 * Describes one software release: its version string, notes, upload time, update links per
 * platform, and whether update_type forces the update.
 */
package com.brameria.pedometer.main.bean;

import java.io.Serializable;

/**
 * @todo:版本信息
 *
 */
public class Version implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String version;
	public String content;
	public int type;
	public String uploadtime;
	public String url;// 安卓更新地址
	public String url_all;// ios更新地址
	public int update_type;// 默认为0是普通更新,1为强制更新
}
