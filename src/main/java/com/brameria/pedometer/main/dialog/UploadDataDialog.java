/*
 * Shows a confirm/cancel dialog at 80% of the screen width. Each of its two buttons passes the
 * dialog's progress bar, OK button and text view to a caller-supplied listener, which lets the
 * caller update them. The constructor inflates the layout, sets it as content and wires the views
 * in init. A listener must be set before either button is tapped, since onClick calls it directly.
 */
package com.brameria.pedometer.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.pedometerUtil;

public class UploadDataDialog extends Dialog implements View.OnClickListener {
	private ProgressBar upload_pb;
	private TextView tv_height;
	private TextView tv_ok;
	private TextView tv_cancle;

	private Context mContext;
	private View view;
	private OnUploadDataDialogClickListener onUploadDataDialogClickListener;

	public UploadDataDialog(Context context) {
		this(context, 0);
	}

	/**
	 * The context is cast to Activity to measure the screen, so it must be an Activity; for
	 * example, a 1080-pixel-wide screen gives an 864-pixel-wide dialog.
	 */
	public UploadDataDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		this.view = View.inflate(mContext, R.layout.uploaddata_main_dialog,
				null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (pedometerUtil.getScreenWidth((Activity) mContext) * 0.8),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		init();
	}

	private void init() {
		upload_pb = (ProgressBar) view.findViewById(R.id.upload_pb);
		tv_height = (TextView) view.findViewById(R.id.tv_height);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_ok.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons registered in init reach this switch; any other id is ignored.
		switch (v.getId()) {
		case R.id.tv_cancle:
			onUploadDataDialogClickListener.cancle(upload_pb, tv_ok, tv_height);
			break;
		case R.id.tv_ok:
			onUploadDataDialogClickListener.ok(upload_pb, tv_ok, tv_height);
			break;
		}
	}

	public void setOnUploadDataDialogClickListener(
			OnUploadDataDialogClickListener onUploadDataDialogClickListener) {
		this.onUploadDataDialogClickListener = onUploadDataDialogClickListener;
	}

	public interface OnUploadDataDialogClickListener {
		void ok(ProgressBar upload_pb, TextView tv_ok, TextView tv_height);

		void cancle(ProgressBar upload_pb, TextView tv_ok, TextView tv_height);
	}

}
