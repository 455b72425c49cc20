/*
 * Response wrapping the membership record of one circle member as a single bean.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * @ClassName: 圈子成员信息  response
 */
public class WalkingCircleUserResponse extends BaseResponse{
	private static final long serialVersionUID = 1L;
	public WalkingCircleUserBean bean;
}
