/*
 * Asks for confirmation in a dialog 80% of the screen wide, built from the duplilogin_dialog
 * layout, and reports a tap on ok or cancle to an OnLogoutDialogClickListener. Only the
 * two-argument constructor inflates the layout and hooks up the buttons. Neither button dismisses
 * the dialog, which leaves that to the listener, and the listener must be set before a tap
 * arrives.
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
 * 退出登录的dialog
 */

public class LogoutDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private View view;
	private TextView tv_ok;
	private TextView tv_cancle;

	public LogoutDialog(Context context) {
		// Creates a plain Dialog with no content view; the fields stay null and no buttons are
		// wired.
		super(context);
	}

	public LogoutDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		view = View.inflate(mContext, R.layout.duplilogin_dialog, null);
		// The context must be an Activity for the cast; the width is 0.8 times the screen width,
		// truncated to an int.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (0.8 * pedometerUtil.getScreenWidth((Activity) mContext)),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		init();
	}

	private void init() {
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_ok.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Routes by button id; any other id is ignored.
		switch (v.getId()) {
		case R.id.tv_ok:
			onLogoutDialogClickListener.ok();
			break;
		case R.id.tv_cancle:
			onLogoutDialogClickListener.cancle();
			break;
		default:
			break;
		}
	}

	private OnLogoutDialogClickListener onLogoutDialogClickListener;

	public void setOnLogoutDialogClickListener(OnLogoutDialogClickListener onLogoutDialogClickListener) {
		this.onLogoutDialogClickListener = onLogoutDialogClickListener;
	}

	public interface OnLogoutDialogClickListener {
		void ok();

		void cancle();
	}
}
