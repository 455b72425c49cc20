/*
 * Presents a 70%-width dialog with an input box and cancel and OK texts. A TextWatcher keeps the
 * content within 60 GB2312 bytes and warns with a toast only the first time the limit is exceeded.
 * It hands the over-long text to CommonUtil.trimToBytes together with the cursor position. Taps
 * are forwarded to the OnInputConfirmInfoClickListener. OK passes the EditText so the caller can
 * read or clear it, and closing the dialog is left to the caller.
 */
package com.brameria.pedometer.vipserver.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.main.show.PedometerToast;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.pedometerUtil;

public class InputConfirmInfoDialog extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;

	private TextView cancle;

	private TextView ok;

	private View view;

	private EditText content;
	
	private OnInputConfirmInfoClickListener onInputConfirmInfoClickListener;
	

	/**
	 * Flipped to false after the first warning and never reset, which limits the toast to one per
	 * dialog instance.
	 */
	private boolean bTitleTip = true;

	public InputConfirmInfoDialog(Context context) {
		this(context, 0);
	}



	/**
	 * The context is cast to Activity to measure the screen; on a 720-pixel-wide screen the dialog
	 * is 504 pixels wide.
	 */
	public InputConfirmInfoDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		view = View.inflate(mContext, R.layout.input_confirm_info_alert, null);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((int) (pedometerUtil.getScreenWidth((Activity) mContext) * .7), LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		init();
	}

	private void init() {
		content = (EditText) view.findViewById(R.id.content);
		cancle = (TextView)view.findViewById(R.id.cancle);
		ok = (TextView)view.findViewById(R.id.ok);
		ok.setOnClickListener(this);
		cancle.setOnClickListener(this);
		
		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = content.getText().toString();
				try {
					// Counts bytes, not characters: a Chinese character costs 2 and an ASCII
					// letter 1, so the cap is 60 letters or 30 Chinese characters.
					int num = str.getBytes("gb2312").length;
					if (num > 60) {// 内容最大长度(gb2312字节数)
						if (bTitleTip) {
							PedometerToast.show(mContext, "你输入的内容过长!");
							bTitleTip = !bTitleTip;
						}
						// Removed and re-added around the trim so that the change made to s does
						// not re-enter this callback.
						content.removeTextChangedListener(this);
						CommonUtil.trimToBytes(s, content.getSelectionEnd(), 60);
						content.addTextChangedListener(this);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public interface OnInputConfirmInfoClickListener {

		public void onClickCancle();

		public void onClickOk(EditText content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			// Expects setInputConfirmInfoClickListener to have been called, as there is no null
			// guard here.
			onInputConfirmInfoClickListener.onClickCancle();
			break;
		case R.id.ok:
			onInputConfirmInfoClickListener.onClickOk(content);
			break;

		default:
			break;
		}
	}
	
	public void setInputConfirmInfoClickListener(OnInputConfirmInfoClickListener onInputConfirmInfoClickListener){
		this.onInputConfirmInfoClickListener = onInputConfirmInfoClickListener;
	}


}
