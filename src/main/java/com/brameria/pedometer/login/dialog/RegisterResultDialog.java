/*
 * Shows a modal dialog with one message and an OK button, four fifths of the screen width wide,
 * and passes the OK tap to a listener the caller supplies. The constructor inflates the layout and
 * sets the message through init, so the text is fixed once the dialog is built. A listener must be
 * set before OK is tapped, because onClick calls it directly.
 */
package com.brameria.pedometer.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.pedometerUtil;

public class RegisterResultDialog extends Dialog implements View.OnClickListener{
	private View view;
	private TextView tv_msg;
	private TextView tv_ok;
	private Context mContext;
	private IRegisterResultClickListener iRegisterResultClickListener;
	public RegisterResultDialog(Context context) {
		// Uses theme 0 and an empty message.
		this(context,0,"");
	}
	
	public RegisterResultDialog(Context context, int theme,String msg) {
		super(context, theme);
		mContext=context;
		view = View.inflate(mContext, R.layout.dialog_regist, null);
		// The context is cast to Activity, so it must be one. Multiplying before dividing keeps
		// integer precision: a width of 1080 gives 1080 * 4 / 5 = 864.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pedometerUtil.getScreenWidth((Activity) mContext) * 4 / 5,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		init(msg);
	}

	private void init(String msg) {
		tv_msg=(TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText(msg);
		tv_ok=(TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			iRegisterResultClickListener.onClickOk();
			break;
		}
	}
	
	public void setOnRegisterResultClickListener(IRegisterResultClickListener iRegisterResultClickListener){
		this.iRegisterResultClickListener=iRegisterResultClickListener;
	}
	public interface IRegisterResultClickListener{
		void onClickOk();
	}
}
