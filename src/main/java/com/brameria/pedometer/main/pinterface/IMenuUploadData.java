package com.brameria.pedometer.main.pinterface;

/**
 * 主菜单栏滑动后，点击事件
 */

public interface IMenuUploadData extends IUploadDataType
{
	
	
}
