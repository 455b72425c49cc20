/*
 * Turns accelerometer events into step counts and a periodic step rate. onSensorChanged averages
 * the three scaled axes into one value and finds where that signal turns. It counts a step when
 * the swing between the latest minimum and maximum is large, close in size to the previous swing,
 * and far enough in time from the last step, then reports it through onStep. Steps also build up
 * in a ten-second window that is reported through getSpeed. setOnStepListener must be called
 * before events arrive, because the listener is called without a null check.
 */
package com.brameria.pedometer.sensor.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.brameria.pedometer.util.LogUtil;

/**
 * Detects steps and notifies the OnStepListener.
 * 
 */
public class AcceleroListener implements SensorEventListener {
	private static final String TAG = "StepDetector";
	private float mLimit = 6;// 越大灵敏度越低
	private float mLastValues[] = new float[3 * 2];
	private float mScale[] = new float[2];
	private float mYOffset;
	private OnStepListener stepListener;
	private float mLastDirections[] = new float[3 * 2];
	private float mLastExtremes[][] = { new float[3 * 2], new float[3 * 2] };
	private float mLastDiff[] = new float[3 * 2];
	private int mLastMatch = -1;
	public int stepCount = 0;
	private long startTime;// 速度计算开始时间戳
	private long endTime;// 速度计算结束时间戳
	private int times = 0;
	private boolean isFirst = true;
	private int speedCount = 0;
	private boolean onceGetSpeedEnd = true;// 每次计算速度开始标识
	double currentTime = 0;
	double preTime = 0;
	double thisStepTime = 0;
	double preStepTime = 0;
	private boolean onceGetStepEnd = true;// 每次计步结束标识
	public double DIFF_TIME = 300;// 两步之间的最小间隔（毫秒）
	private boolean isInTime = false;
	float[] preCoordinate;

	public AcceleroListener() {
		int h = 480;
		mYOffset = h * 0.5f;
		// With h = 480 the offset is 240, and mScale[1] is -240 / MAGNETIC_FIELD_EARTH_MAX.
		// Accelerometer events use mScale[1], because j is 1 for them.
		mScale[0] = -(h * 0.5f * (1.0f / (SensorManager.STANDARD_GRAVITY * 2)));
		mScale[1] = -(h * 0.5f * (1.0f / (SensorManager.MAGNETIC_FIELD_EARTH_MAX)));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Sensor sensor = event.sensor;
		synchronized (this) {
			if (sensor.getType() != Sensor.TYPE_ORIENTATION) {
				int j = (sensor.getType() == Sensor.TYPE_ACCELEROMETER) ? 1
						: 0;
				if (onceGetSpeedEnd) {// 开始新一轮速度计算
					onceGetSpeedEnd = false;
					speedCount = 0;
					startTime = System.currentTimeMillis();
				}
				if (onceGetStepEnd) {
					onceGetStepEnd = false;
					preTime = System.currentTimeMillis();
				}
				currentTime = System.currentTimeMillis();
				if (j == 1) {
					// 改变x,y,z轴坐标
					float vSum = 0;
					for (int i = 0; i < 3; i++) {
						final float v = mYOffset + event.values[i]
								* mScale[j];
						vSum += v;
					}
					int k = 0;
					float v = vSum / 3;

					float direction = (v > mLastValues[k] ? 1
							: (v < mLastValues[k] ? -1 : 0));
					// A reversal means the previous value was an extreme: rising now (extType 0)
					// marks a minimum, and falling now (extType 1) marks a maximum.
					if (direction == -mLastDirections[k]) {
						currentTime = System.currentTimeMillis();// 获取当前时间戳
						// 方向改变
						int extType = (direction > 0 ? 0 : 1); // minumum or maximum?
						mLastExtremes[extType][k] = mLastValues[k];
						float diff = Math.abs(mLastExtremes[extType][k]
								- mLastExtremes[1 - extType][k]);

						if (diff > mLimit) {

							// 波形幅度足够
							boolean isAlmostAsLargeAsPrevious = diff > (mLastDiff[k] * 2 / 3);// 相邻峰值达到三分之二阈值
							boolean isPreviousLargeEnough = mLastDiff[k] > (diff / 3);
							// After a step at one kind of extreme, the next opposite extreme
							// cannot count, so one up-and-down swing gives one step.
							boolean isNotContra = (mLastMatch != 1 - extType);
							boolean isInTime = currentTime > (preTime + DIFF_TIME);// 两步间隔0.3秒

							if (isInTime && isAlmostAsLargeAsPrevious
									&& isPreviousLargeEnough && isNotContra) {
								// 达到计步标准
								times++;
								preTime = currentTime;
								stepCount++;
								speedCount++;
								stepListener.onStep(stepCount);
								mLastMatch = extType;
							} else {
								mLastMatch = -1;
							}

						}
						mLastDiff[k] = diff;
					}
					mLastDirections[k] = direction;
					mLastValues[k] = v;
				}

				if (onceGetSpeedEnd == false) {// 此时计算速度已经开始
					endTime = System.currentTimeMillis();// 获取当前时间戳
					// The window is 10 000 ms. For example, 14 steps give getSpeed(10 000 or a
					// little more, 14), and the next event starts a new window with speedCount at
					// 0.
					if (endTime - startTime >= 1 * 10 * 1000) {// 两次计算时间到了(10s)
						onceGetSpeedEnd = true;
						// 获取速度的回调
						stepListener.getSpeed(endTime - startTime, speedCount);
					}
				}

			}
		}
	}

	public void setOnStepListener(OnStepListener stepListener) {
		this.stepListener = stepListener;
	}

	private void updateData() {
		LogUtil.log("计步");
		stepListener.onStep(stepCount);
	}

}
