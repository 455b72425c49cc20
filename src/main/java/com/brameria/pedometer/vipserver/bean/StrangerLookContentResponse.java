/*
 * Declares no fields, so only the inherited BaseResponse data is available.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 游客查看内容
 */
public class StrangerLookContentResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
}
