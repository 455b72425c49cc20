/*
 * Holds app-wide values as plain public mutable fields with no logic of its own, so whatever code
 * fills them also decides when they are valid.
 */
package com.brameria.pedometer.framework.config;

/**
 * @Description: 应用相关的全局信息
 */
public class AppInfo {

	public int appVersionCode;// app应用程序的版本号

	public String ver;
	
	public String os;

	public String api_user;

	public String api_pwd;

	public String crc;

	public String appKey;

	public String sourceId;
	
	public String serverAddress;
	
	public String uid;
	
	public String imei;
	
	public String imsi;
	
	public String server_address_getimagefile;

	public String osVersion;//系统版本
	
}
