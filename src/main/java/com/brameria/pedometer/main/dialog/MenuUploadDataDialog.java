/*
 * Asks the user to confirm an upload in a dialog two thirds of the screen wide, built from the
 * uploaddata_dialog layout, and passes a tap on ok or cancle to a MenuUploadDataClickListener. The
 * constructor inflates and wires everything, so the dialog is ready once built. The listener is
 * read on each tap and must be set before the dialog is shown. Neither button closes the dialog
 * itself.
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
 * 上传数据的Dialog
 */

public class MenuUploadDataDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private View view;
	private TextView tv_ok;
	private TextView tv_cancle;

	public MenuUploadDataDialog(Context context) {
		this(context, 0);
	}

	public MenuUploadDataDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		view = View.inflate(mContext, R.layout.uploaddata_dialog, null);
		// Int arithmetic multiplies before dividing, so a 1080-pixel screen gives 2160 / 3 = 720
		// pixels. The context must be an Activity for the cast.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2 * pedometerUtil.getScreenWidth((Activity) mContext) / 3,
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
		// Only the two wired ids reach the listener; anything else is ignored.
		switch (v.getId()) {
		case R.id.tv_ok:
			menuUploadDataClickListener.menuUploadOk();
			break;
		case R.id.tv_cancle:
			menuUploadDataClickListener.menuUploadCancle();
			break;
		default:
			break;
		}
	}

	private MenuUploadDataClickListener menuUploadDataClickListener;

	public void setMenuUploadDataClickListener(MenuUploadDataClickListener menuUploadDataClickListener) {
		this.menuUploadDataClickListener = menuUploadDataClickListener;
	}

	public interface MenuUploadDataClickListener {
		void menuUploadOk();

		void menuUploadCancle();
	}

}
