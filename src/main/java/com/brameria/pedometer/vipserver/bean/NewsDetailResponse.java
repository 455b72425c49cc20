/*
 * Has no fields beyond BaseResponse and declares its own explicit serial version id.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 记者热线
 */
public class NewsDetailResponse extends BaseResponse {

	private static final long serialVersionUID = 1456345363548L;

}
