/*
 * Response that wraps a list of AwardBean records alongside the base response fields.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

/**
 * 奖励响应
 */
public class AwardResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public List<AwardBean> list;
}
