package com.brameria.pedometer.main.pinterface;

/**
 * 上传数据类型基类
 * 
 */

public interface IUploadDataType
{
	/**
	 * 同步服务上传成功
	 */
	public void uploadOK();

	/**
	 * 同步服务上传失败
	 */
	public void uploadFail(String mesage);
}
