package com.brameria.pedometer.main.pinterface;

/**
 * 账号切换,退出应用程序等事件
 */

public interface IBackPressedUploadData extends IUploadDataType
{
	
	
}
