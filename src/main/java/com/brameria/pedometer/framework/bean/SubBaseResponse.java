/*
 * Concrete BaseResponse with no fields of its own, usable where only code and msg are read;
 * toString returns fixed text.
 */
package com.brameria.pedometer.framework.bean;

/**
 * @ClassName: SubBaseResponse
 * @Description:响应的子类
 */
public class SubBaseResponse extends BaseResponse {

	private static final long serialVersionUID = 8212220861311671780L;

	@Override
	public String toString() {
		return "SubBaseResponse []";
	}

	
}
