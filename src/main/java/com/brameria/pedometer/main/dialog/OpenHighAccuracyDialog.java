/*
 * Asks whether to turn on high-accuracy location, reusing the upload dialog layout and replacing
 * its tv_height message with a warning that this uses more battery. The dialog is four fifths of
 * the screen wide. Taps on ok and cancle go to an OpenGpsClickListener, which must be set before
 * showing and is responsible for dismissing the dialog.
 */
package com.brameria.pedometer.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.pedometerUtil;

/**
 * 开启高精度定位效果对话框
 * 
 */

public class OpenHighAccuracyDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private View view;

	private TextView tv_ok;
	private TextView tv_cancle;

	public OpenHighAccuracyDialog(Context context) {
		this(context, 0);
	}

	public OpenHighAccuracyDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		view = View.inflate(mContext, R.layout.uploaddata_dialog, null);
		// Int arithmetic multiplies first, so a 1080-pixel screen gives 4320 / 5 = 864 pixels, and
		// 1081 also gives 864 after truncation. The context must be an Activity.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(4 * pedometerUtil.getScreenWidth((Activity) mContext) / 5,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		init();
	}

	private void init() {
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

		TextView tv_height = (TextView) view.findViewById(R.id.tv_height);
		// Overwrites the shared layout's message, so the user sees this text rather than the
		// layout's default.
		tv_height.setText("开启后定位效果较好但增加耗电量，是否开启？");

		tv_ok.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			openGpsClickListener.onOpenGPSOk();
			break;
		case R.id.tv_cancle:
			openGpsClickListener.onOpenGPSCancle();
			break;
		default:
			break;
		}
	}

	private OpenGpsClickListener openGpsClickListener;

	public void setOpenGpsClickListener(OpenGpsClickListener openGpsClickListener) {
		this.openGpsClickListener = openGpsClickListener;
	}

	public interface OpenGpsClickListener {
		void onOpenGPSOk();

		void onOpenGPSCancle();
	}

}
