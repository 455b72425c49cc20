/*
 * Adds isExist to the inherited status fields; JudgeSignUpParser sets it from the key of the same
 * name.
 */
package com.brameria.pedometer.importantevents.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

public class JudgeSignUpResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public int isExist;

}
