/*
 * Adds no fields of its own beyond those BaseResponse provides.
 */
package com.brameria.pedometer.framework.uploadMore;

import com.brameria.pedometer.framework.bean.BaseResponse;

public class UpLoadingImageMoreResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

}
