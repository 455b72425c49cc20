/*
 * Adds no fields; ReservationQualificationsParser sets only the inherited msg and code.
 */
package com.brameria.pedometer.importantevents.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

public class ReservationQualificationsResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

}
