/*
 * Serializable holder for one string field, type.
 */
package com.brameria.pedometer.login.bean;

import java.io.Serializable;

/**
 * 获取验证码
 */
public class CodeResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public String type;

}
