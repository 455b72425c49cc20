/*
 * Response wrapping a list of ShareBean posts, each of which is itself a BaseResponse subclass.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

/**
 * 分享响应
 */
public class ShareResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public List<ShareBean> beans;
}
