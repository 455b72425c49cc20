/*
 * Extends BaseResponse with completeStatus (-1 until assigned), taskType, head_url and a UserInfo
 * object, all public fields for the parsing side to fill.
 */
package com.brameria.pedometer.framework.uploadimage;

import com.brameria.pedometer.framework.bean.BaseResponse;
import com.brameria.pedometer.login.bean.UserInfo;

/**
 * Response
 *
 */
public class UpLoadingImageResponse extends BaseResponse {

	private static final long serialVersionUID = 1747569043717239435L;

	/**-1为默认值	 */
	public int completeStatus = -1;
	
	public int taskType;
	
	public String head_url;
	
	/** 服务器接口返回用户的信息 */
	public UserInfo userInfo;
	
}
