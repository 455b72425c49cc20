package com.brameria.pedometer.main.pinterface;

/**
 * 通知服务上传数据事件
 */

public interface IKickUploadData extends IUploadDataType
{
	
	
}
