/*
 * Shows a summary dialog with a mileage line and a task line, each optionally followed by a detail
 * line, plus a fixed hint and an OK button forwarded to a listener. The constructor stores the two
 * string arrays, inflates the layout at 80% of screen width and calls init. init looks up the
 * views, fills them through setUserData and only then wires the button.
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

public class UserCurrentPlayDataDialog extends Dialog implements
		View.OnClickListener {
	private TextView mile;
	private TextView mileinfo;
	private TextView task;
	private TextView taskinfo;
	private TextView detail;
	private TextView ok;

	private Context mContext;
	private String[] miles;
	private String[] tasks;
	private View view;
	private OnUserCurrentPlayDataClickListener onUserCurrentPlayDataClickListener;

	public UserCurrentPlayDataDialog(Context context) {
		// Single-element arrays give each main line one entry, so both detail lines are hidden.
		this(context, 0, new String[] { "" }, new String[] { "" });
	}

	/**
	 * Both arrays must hold at least one element, because setUserData reads index 0
	 * unconditionally; the context must be an Activity for the width cast.
	 */
	public UserCurrentPlayDataDialog(Context context, int theme,
			String[] miles, String[] tasks) {
		super(context, theme);
		this.mContext = context;
		this.miles = miles;
		this.tasks = tasks;
		this.view = View.inflate(mContext, R.layout.tip_user_finish_info, null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (pedometerUtil.getScreenWidth((Activity) mContext) * 0.8),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		init();
	}

	private void init() {
		mile = (TextView) view.findViewById(R.id.mile);
		mileinfo = (TextView) view.findViewById(R.id.mileinfo);
		task = (TextView) view.findViewById(R.id.task);
		taskinfo = (TextView) view.findViewById(R.id.taskinfo);
		detail = (TextView) view.findViewById(R.id.detail);
		ok = (TextView) view.findViewById(R.id.ok);

		setUserData();

		ok.setOnClickListener(this);
	}

	private void setUserData() {
		mile.setText(miles[0]);
		// A second element, if present, fills the detail line. For example, {"5 km", "best today"}
		// shows both, while {"5 km"} hides the detail view with GONE so it takes no space;
		// elements past index 1 are never shown.
		if (miles.length > 1) {
			mileinfo.setText(miles[1]);
		} else {
			mileinfo.setVisibility(View.GONE);
		}
		task.setText(tasks[0]);
		if (tasks.length > 1) {
			taskinfo.setText(tasks[1]);
		} else {
			taskinfo.setVisibility(View.GONE);
		}

		detail.setText("详情请查看积分明细");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// A listener must be set through setOnUserCurrentPlayDataClickListener before OK is
			// tapped, because it is called directly.
			onUserCurrentPlayDataClickListener.onClickOk();
			break;
		}
	}

	public void setOnUserCurrentPlayDataClickListener(
			OnUserCurrentPlayDataClickListener onUserCurrentPlayDataClickListener) {
		this.onUserCurrentPlayDataClickListener = onUserCurrentPlayDataClickListener;
	}

	public interface OnUserCurrentPlayDataClickListener {
		void onClickOk();
	}
}
