/*
 * Response carrying the current and the last prize list info as raw strings, not as parsed lists.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

public class PrizeNumResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public String prizeListInfo;
	public String lastPrizeListInfo;
}
