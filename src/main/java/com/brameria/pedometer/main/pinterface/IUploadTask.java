package com.brameria.pedometer.main.pinterface;

/**
 * 任务上传提交接口
 */

public interface IUploadTask
{
	/**
	 * 任务提交成功
	 */
	public void upTaskOk();

	/**
	 * 任务提交失败
	 */
	public void upTaskFail();
}
