/*
 * Confirms a successful password reset with a single ok button, in a dialog 80% of the screen wide
 * that ignores touches outside it. Tapping ok calls the IResetPwdSuccessClickListener, which must
 * be set before showing and decides whether to close the dialog.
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

public class ResetPwdSuccessDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private View view;

	private TextView tv_ok;

	public ResetPwdSuccessDialog(Context context) {
		this(context, 0);
	}

	public ResetPwdSuccessDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		view = View.inflate(mContext, R.layout.resetpwd_success_dialog, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (0.8 * pedometerUtil.getScreenWidth((Activity) mContext)),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Touching outside no longer dismisses the dialog. The back key can still cancel it,
		// because cancelable is left at its default.
		setCanceledOnTouchOutside(false);
		setContentView(view, params);
		init();
	}

	private void init() {
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only tv_ok is wired, so no current view reaches the default branch.
		switch (v.getId()) {
		case R.id.tv_ok:
			iResetPwdSuccessClickListener.onResetOk();
			break;

		default:
			break;
		}

	}

	private IResetPwdSuccessClickListener iResetPwdSuccessClickListener;

	public void setResetPwdSuccessClickListener(IResetPwdSuccessClickListener iResetPwdSuccessClickListener) {
		this.iResetPwdSuccessClickListener = iResetPwdSuccessClickListener;
	}

	public interface IResetPwdSuccessClickListener {
		void onResetOk();
	}

}
