/*
 * Shows a one-message dialog at 80% of screen width with a single OK button, whose tap is
 * forwarded to a listener set through setOnVipCardDialogClickListener. The message passed to the
 * constructor is kept in mMsg and written into the view during init, so this class offers no way
 * to change it afterwards.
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

public class VipCardDialog extends Dialog implements View.OnClickListener {
	private TextView tv_msg;
	private TextView tv_ok;

	private Context mContext;
	private View view;
	private OnVipCardDialogClickListener onVipCardDialogClickListener;
	private String mMsg;

	public VipCardDialog(Context context) {
		this(context, 0, null);
	}

	public VipCardDialog(Context context, int theme, String msg) {
		super(context, theme);
		this.mContext = context;
		this.mMsg = msg;
		this.view = View.inflate(mContext, R.layout.vipcard_dialog, null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (pedometerUtil.getScreenWidth((Activity) mContext) * 0.8),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		init();
	}

	private void init() {
		// The message view is the one carrying the tv_height id in the vipcard_dialog layout.
		tv_msg = (TextView) view.findViewById(R.id.tv_height);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);

		tv_msg.setText(mMsg);

		tv_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// A listener must be set before OK is tapped, because it is called directly.
			onVipCardDialogClickListener.ok();
			break;
		}
	}

	public void setOnVipCardDialogClickListener(
			OnVipCardDialogClickListener onVipCardDialogClickListener) {
		this.onVipCardDialogClickListener = onVipCardDialogClickListener;
	}

	public interface OnVipCardDialogClickListener {
		void ok();
	}

}
