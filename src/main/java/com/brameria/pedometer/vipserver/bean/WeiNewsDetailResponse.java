/*
 * Response that adds no fields of its own to BaseResponse, only its own serialVersionUID.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

public class WeiNewsDetailResponse extends BaseResponse {
	private static final long serialVersionUID = 1956345363548L;
}
