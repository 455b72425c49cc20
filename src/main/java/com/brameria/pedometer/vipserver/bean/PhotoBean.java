/*
 * One gallery entry: a path plus a photo flag and a selected flag.
 */
package com.brameria.pedometer.vipserver.bean;

/**
 * 本地相册选择图片
 */
public class PhotoBean {

	public String path;
	public boolean isPhoto;
	public boolean isSelect;

}
