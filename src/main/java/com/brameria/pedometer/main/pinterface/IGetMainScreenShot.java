package com.brameria.pedometer.main.pinterface;

import android.graphics.Bitmap;

/**
 * 
 * 获取应用程序截图接口回调
 */

public interface IGetMainScreenShot
{
	/**
	 * 回调获取应用程序截图
	 * @param bitmap 截图返回图片
	 */
	public void getMainScreentShot(Bitmap bitmap,int sumsteps,int runsteps);
	
	
}
