package com.brameria.pedometer.main.pinterface;

/**
 * 通知服务上传数据dialog 
 */

public interface IManualUploadData extends IUploadDataType
{
	
	
}
