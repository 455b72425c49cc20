/*
 * Wraps the replies of a walking-circle post as a list, added to whatever BaseResponse carries.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

/**
 * @ClassName: 帖子回复list response
 */
public class WalkingCircleReplyResponse extends BaseResponse{
	private static final long serialVersionUID = 1L;
	
	public List<WalkingCircleReplyBean> beans;
}
