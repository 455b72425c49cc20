/*
 * Shows a tip dialog whose content is inflated from a layout, sized to 70% of the screen width,
 * with the given message in its title view. A tap on its ok view is passed to the listener set
 * through setMyOrganizationTipClickListener, which is called on each tap.
 */
package com.brameria.pedometer.myorganization.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.pedometerUtil;

public class MyOrganizationTipDialog extends Dialog implements
		android.view.View.OnClickListener {
	public MyOrganizationTipDialog(Context context) {
		// Uses theme 0 and an empty message.
		this(context, 0, "");

	}

	private Context mContext;
	private View view;
	private TextView title;

	private TextView ok;

	private OnMyOrganizationTipClickListener onMyOrganizationTipClickListener;

	public MyOrganizationTipDialog(Context context, int theme, String msg) {
		super(context, theme);
		mContext = context;
		// The layout is inflated without a parent, and init looks up its title and ok views.
		view = View.inflate(mContext, R.layout.my_orgazaition_no_data, null);
		// Width is 70% of the screen width that pedometerUtil reports, truncated to an int, so
		// 1080 px gives 756. The context must be an Activity because of this cast.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (pedometerUtil.getScreenWidth(((Activity) mContext)) * 0.7),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		init(msg);
	}

	private void init(String msg) {
		title = (TextView) view.findViewById(R.id.title);
		title.setText(msg);

		ok = (TextView) view.findViewById(R.id.ok);

		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// Calls the listener registered through the setter, so one must be set before the
			// dialog is shown.
			onMyOrganizationTipClickListener.onOkClick();
			break;

		default:
			break;
		}
	}

	public void setMyOrganizationTipClickListener(
			OnMyOrganizationTipClickListener onMyOrganizationTipClickListener) {
		this.onMyOrganizationTipClickListener = onMyOrganizationTipClickListener;
	}

	public interface OnMyOrganizationTipClickListener {
		public void onOkClick();
	}
}
