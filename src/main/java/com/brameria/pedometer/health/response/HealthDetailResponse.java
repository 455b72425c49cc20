/*
 * Serializable reply type that carries only the base response fields.
 */
package com.brameria.pedometer.health.response;

import com.brameria.pedometer.framework.bean.BaseResponse;

public class HealthDetailResponse extends BaseResponse
{
	private static final long serialVersionUID = 1256345363548L;
}
