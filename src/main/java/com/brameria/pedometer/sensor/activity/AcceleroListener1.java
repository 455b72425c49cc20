/*
 * Counts steps from the size of the acceleration vector. A sample qualifies when it is more than 1
 * above a baseline average and lower than the previous sample. Every second qualifying sample adds
 * one step and notifies the listener, if one is set.
 */
package com.brameria.pedometer.sensor.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;

import com.brameria.pedometer.util.LogUtil;

public class AcceleroListener1 implements SensorEventListener {

	
	private OnStepListener stepListener;
	
	private int stepCount;
	/**
	 * 三轴总加速度
	 */
	private double squartTotal = 0;
	private int count = 0;
	/**
	 * 平均加速度
	 */
	private double avgV = 0;
	private double preV = 0;
	private double thisV = 0;
	
	/**
	 * 记录是否已经计数一次
	 */
	private int hCout = 0;
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
		float xAcc = event.values[0];
		float yAcc = event.values[1];
		float zAcc = event.values[2];

		// 用当前采样累加50次作为计算平均值的基准
		while (count < 50) {
			// This runs only on the first event and adds that sample's magnitude fifty times, so
			// avgV equals the first magnitude and squartTotal stays fixed afterwards.
			squartTotal = squartTotal + Math.sqrt(Math.pow(xAcc, 2) + Math.pow(yAcc, 2) + Math.pow(zAcc, 2));
			count++;
		}

		if (avgV == 0) {
			avgV = squartTotal / 50;
			}
		thisV = Math.sqrt(Math.pow(xAcc, 2) + Math.pow(yAcc, 2) + Math.pow(zAcc, 2));
		if(thisV > avgV+1 && thisV<preV){
			hCout ++;
			// hCout resets at 2, so two qualifying falling samples make one step.
			if(hCout == 2){
				hCout = 0;
				//次数加一
				stepCount++;
				//同步显示步数
				if(stepListener!=null){
					stepListener.onStep(stepCount);
				}
			}
		}
		
		preV = thisV;
		LogUtil.log("xAcc:: "+xAcc+"--yAcc:: "+yAcc+"--zAcc:: "+zAcc+"--avgV:: "+avgV);
		LogUtil.log("----------------------thisV:: "+thisV+"------preV:: "+preV);

		// 总加速度在9到10之间时发送消息
		if (squartTotal > 9 && squartTotal < 10) {
			Message m = new Message();
			m.what = 1;
			new Handler().sendMessage(m);
		}
	}

	public void setOnStepListener(OnStepListener stepListener){
		this.stepListener = stepListener;
	}
	
}
