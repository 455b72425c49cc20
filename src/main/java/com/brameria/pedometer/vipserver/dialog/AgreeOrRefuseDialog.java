/*
 * Shows a dialog at 80% of screen width with a text box and two buttons for entering a comment. A
 * TextWatcher caps the text at 60 GB2312 bytes: when the limit is passed it shows a too-long toast
 * the first time, then trims the text. Button taps go straight to the listener set through
 * setAgreeOrRefuseDialogClickListener. OK hands over the EditText itself so the caller reads the
 * text, and nothing here dismisses the dialog.
 */
package com.brameria.pedometer.vipserver.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.main.show.PedometerToast;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.pedometerUtil;

public class AgreeOrRefuseDialog extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;

	private Button btn_cancle;

	private Button btn_ok;

	private View view;

	private EditText add_content;

	private OnAgreeOrRefuseDialogClickListener onAgreeOrRefuseDialogClickListener;

	/**
	 * Stays true until the first over-long input, then stays false for the rest of the dialog's
	 * life, so the toast appears only once.
	 */
	private boolean bTitleTip = true;

	public AgreeOrRefuseDialog(Context context) {
		this(context, 0);
	}

	/**
	 * The context must be an Activity, because it is cast to get the screen width. Theme 0, as
	 * used by the one-argument constructor, gives the default dialog theme. Width example: a
	 * 1080-pixel-wide screen gives 864 pixels.
	 */
	public AgreeOrRefuseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		view = View.inflate(mContext, R.layout.approve_manager_alert, null);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((int) (pedometerUtil.getScreenWidth((Activity) mContext) * .8), LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		init();
	}

	private void init() {
		add_content = (EditText) view.findViewById(R.id.add_content);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		add_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = add_content.getText().toString();
				try {
					// GB2312 stores each Chinese character in 2 bytes and each ASCII character in
					// 1. So 30 Chinese characters (60 bytes) pass, while 31 (62 bytes) trip the
					// limit. An unsupported charset would land in the catch below.
					int num = str.getBytes("gb2312").length;
					if (num > 60) {// 内容最大长度(gb2312字节数)
						if (bTitleTip) {
							PedometerToast.show(mContext, "你输入的内容过长!");
							bTitleTip = !bTitleTip;
						}
						// The watcher detaches while trimming, because editing s here would
						// otherwise call afterTextChanged again from inside itself.
						add_content.removeTextChangedListener(this);
						CommonUtil.trimToBytes(s, add_content.getSelectionEnd(), 60);
						add_content.addTextChangedListener(this);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public interface OnAgreeOrRefuseDialogClickListener {

		public void onClickCancle();

		public void onClickOk(EditText add_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			// The listener must be set before any tap, since it is called without a null check.
			onAgreeOrRefuseDialogClickListener.onClickCancle();
			break;
		case R.id.btn_ok:
			onAgreeOrRefuseDialogClickListener.onClickOk(add_content);
			break;

		default:
			break;
		}
	}

	public void setAgreeOrRefuseDialogClickListener(OnAgreeOrRefuseDialogClickListener onAgreeOrRefuseDialogClickListener) {
		this.onAgreeOrRefuseDialogClickListener = onAgreeOrRefuseDialogClickListener;
	}

}
