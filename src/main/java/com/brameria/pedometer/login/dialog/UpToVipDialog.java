/*
 * Shows a dialog with a password field and OK and Cancel buttons, and passes each tap to a
 * listener set through setOnUpToVipClickListener. Both callbacks receive the EditText itself, so
 * the listener can act on the field. A listener must be set before either button is tapped,
 * because onClick calls it directly.
 */
package com.brameria.pedometer.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.pedometer.R;

public class UpToVipDialog extends Dialog implements View.OnClickListener{
	private View view;
	private EditText et_pwd;
	private TextView tv_cancel;
	private TextView tv_ok;
	private Context mContext;
	private IUpToVipClickListener iUpToVipClickListener;
	public UpToVipDialog(Context context) {
		this(context,0);
	}
	
	public UpToVipDialog(Context context, int theme) {
		super(context, theme);
		mContext=context;
		view = View.inflate(mContext, R.layout.upgradetovip_dialog, null);
		setContentView(view);
		init();
	}

	private void init() {
		et_pwd=(EditText) view.findViewById(R.id.et_pwd);
		tv_ok=(TextView) view.findViewById(R.id.tv_ok);
		tv_cancel=(TextView) view.findViewById(R.id.tv_cancel);
		tv_ok.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// The text is trimmed first, so " abc " arrives as "abc" and an empty field arrives as
			// "".
			iUpToVipClickListener.onUpToVipOk(et_pwd,et_pwd.getText().toString().trim());
			break;
		case R.id.tv_cancel:
			iUpToVipClickListener.onUpToVipCancle(et_pwd);
			break;
		}
	}
	
	public void setOnUpToVipClickListener(IUpToVipClickListener iUpToVipClickListener){
		this.iUpToVipClickListener=iUpToVipClickListener;
	}
	public interface IUpToVipClickListener{
		void onUpToVipOk(EditText et_pwd,String pwd);
		void onUpToVipCancle(EditText et_pwd);
	}
}
