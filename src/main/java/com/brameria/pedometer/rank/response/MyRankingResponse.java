/*
 * Adds to BaseResponse the user's own ranking, which stays null when the reply has no myranking
 * object.
 */
package com.brameria.pedometer.rank.response;

import com.brameria.pedometer.framework.bean.BaseResponse;
import com.brameria.pedometer.rank.bean.MyRankingInfoBean;

public class MyRankingResponse extends BaseResponse {
	private static final long serialVersionUID = -4417789590248042130L;
	public MyRankingInfoBean bean;
}
