/*
 * Shows a dialog built from a layout whose title is set to a fixed message, and whose ok view
 * calls the listener's onClickOk. The dialog never dismisses itself, so closing it is left to that
 * listener. Its width is 70 percent of the screen width, which requires the context to be an
 * Activity.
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

/**
 * Tells the user the application to join a circle was sent. Its single ok entry only notifies
 * the listener, which closes the dialog.
 */
public class ApplyResultDialog extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;

	private View view;

	private OnApplyResultClickListener onApplyResultClickListener;

	public ApplyResultDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		view = View.inflate(mContext, R.layout.join_result_alert, null);
		// For example, on a screen 1080 pixels wide the content is 756 pixels wide, and its height
		// wraps the content.
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((int) (pedometerUtil.getScreenWidth((Activity) mContext) * .7), LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		((TextView) view.findViewById(R.id.title)).setText("申请已提交,请耐心等待圈主审核");
		view.findViewById(R.id.ok).setOnClickListener(this);
	}

	public interface OnApplyResultClickListener {
		public void onClickOk();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok) {
			// Only the ok id is handled here, because that is the only view this dialog registers
			// itself on.
			onApplyResultClickListener.onClickOk();
		}
	}

	public void setApplyResultClickListener(OnApplyResultClickListener onApplyResultClickListener) {
		this.onApplyResultClickListener = onApplyResultClickListener;
	}
}
