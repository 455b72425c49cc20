/*
 * Serializable base for response objects, carrying a message and a status code that stays -10000
 * until it is set.
 */
package com.brameria.pedometer.framework.bean;

import java.io.Serializable;

/**
 * @ClassName: BaseResponse
 */
public abstract class BaseResponse implements Serializable {

	private static final long serialVersionUID = 5375804597574885028L;
	
	public int code = -10000;
	public String msg;

}
