/*
 * Response with two int flags, brifeifread and popularifread, next to the base fields.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 处理圈子页，查看未阅读未点赞新通知
 * 
 */
public class NonReadNewWeisResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public int brifeifread;
	public int popularifread;
}
