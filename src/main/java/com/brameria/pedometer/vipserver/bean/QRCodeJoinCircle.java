/*
 * Declares no fields, so only BaseResponse data is carried.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 扫一扫二维码加入圈子
 */
public class QRCodeJoinCircle extends BaseResponse {

	private static final long serialVersionUID = 1L;
}
