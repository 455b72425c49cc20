/*
 * Carries the carousel images as a plain list of strings rather than as CarouselPictureBean
 * objects.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

/**
 * 获取首页轮播图
 */
public class CarouselPictureResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public List<String> beanList;
}
