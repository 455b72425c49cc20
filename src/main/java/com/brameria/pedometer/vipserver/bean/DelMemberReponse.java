/*
 * Adds no fields of its own beyond those of BaseResponse.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 删除圈成员
 */
public class DelMemberReponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

}
