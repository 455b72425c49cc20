/*
 * Shows a message-only dialog at 60% of screen width, with the given content in tv_tip and no
 * buttons of its own. The one-argument form uses the default theme and empty text.
 */
package com.brameria.pedometer.vipserver.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.pedometerUtil;

public class ShowCaptureMessageDialog extends Dialog {

	private Context mContext;

	private View view;
	
	private TextView tv_tip;

	public ShowCaptureMessageDialog(Context context) {
		this(context, 0, "");
	}

	/**
	 * The context must be an Activity. With no buttons, closing is left to the caller or to
	 * standard Dialog cancelling.
	 */
	public ShowCaptureMessageDialog(Context context, int theme, String content) {
		super(context, theme);
		mContext = context;
		view = View.inflate(mContext, R.layout.activity_capture_tip, null);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((int) (pedometerUtil.getScreenWidth((Activity) mContext) * .6), LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		tv_tip = (TextView) view.findViewById(R.id.tv_tip);
		tv_tip.setText(content);
	}

}
