package com.brameria.pedometer.sensor.activity;

public interface OnStepListener {
	/**
	 * 计步接口的回调函数
	 * @param count 步数
	 */
	public void onStep(int count);
	/**
	 * time is the window length in ms; speedCount is the number of steps counted in that window.
	 */
	public void getSpeed(long time, int speedCount);
}
