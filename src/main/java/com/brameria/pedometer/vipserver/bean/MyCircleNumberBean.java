/*
 * Serializable class with no fields beyond its serial version id.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

/**
 * 我的圈子人次
 */
public class MyCircleNumberBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
