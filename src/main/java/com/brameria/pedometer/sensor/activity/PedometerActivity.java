/*
 * Screen that shows a live step count. initView creates an AcceleroListener whose onStep callback
 * writes the count into pedometer_count. The start button registers that listener for
 * accelerometer events at the fastest rate, and onDestroy unregisters it. No events reach the
 * listener until the start button is pressed.
 */
package com.brameria.pedometer.sensor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;

public class PedometerActivity extends BaseActivity {
	private SensorManager sm;
	private Sensor mAcceleroSensor, mOrientationaSensor;
	private TextView pedometer_count;
	private TextView pedometer_start;
	private TextView pedometer_stop;
	private TextView tv_map;
	private AcceleroListener mAccListener;
	/**
	 * Shows a toast only for messages whose what is 1; other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				showToast("收到加速器的消息");
			}
		}
		
	};
	private void findViews() {
		pedometer_count = (TextView) findViewById(R.id.pedometer_count);
		pedometer_start = (TextView) findViewById(R.id.pedometer_start);
		pedometer_start.setOnClickListener(this);
		pedometer_stop.setOnClickListener(this);
		tv_map.setOnClickListener(this);

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.pedometer_show);
		findViews();
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		// 加速度
		sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAcceleroSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mOrientationaSensor = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		mAccListener = new AcceleroListener();
		// The callback is attached before registration, which AcceleroListener needs because it
		// calls onStep without a null check.
		mAccListener.setOnStepListener(new OnStepListener() {

			@Override
			public void onStep(int count) {
				pedometer_count.setText(count + "");
			}

			@Override
			public void getSpeed(long time, int speedCount) {
				
			}

		});
		
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.pedometer_start:
			// 注册传感器
			sm.registerListener(mAccListener, mAcceleroSensor,
					SensorManager.SENSOR_DELAY_FASTEST);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// sm is null if initView never ran, so this check skips unregistering on a missing
		// manager.
		if (sm != null) {
			sm.unregisterListener(mAccListener);
		}
		super.onDestroy();
	}

}
