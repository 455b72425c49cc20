/*
 * Shows a two-choice confirmation dialog at 70% of screen width, using the alert_walk_circle
 * layout with its own texts unchanged. Each tap is forwarded to
 * OnJoinWalkCircleDialogClickListener: cancel goes to onClickCancle and OK to onClicOk. Neither
 * tap closes the dialog here.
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

public class JoinWalkCircleDialog extends Dialog implements android.view.View.OnClickListener{

	private Context mContext;
	
	private TextView cancle;
	
	private TextView ok;
	
	private View view;
	
	private OnJoinWalkCircleDialogClickListener onJoinWalkCircleDialogClickListener;
	
	
	public JoinWalkCircleDialog(Context context){
		this(context, 0);
	}
	
	/**
	 * Needs an Activity context for the width; for example, a 1080-pixel screen yields a 756-pixel
	 * dialog.
	 */
	public JoinWalkCircleDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		view = View.inflate(mContext, R.layout.alert_walk_circle, null);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((int) (pedometerUtil.getScreenWidth((Activity) mContext) * .7), LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		initView();
	}
	
	private void initView(){
		cancle = (TextView)view.findViewById(R.id.cancle);
		ok = (TextView)view.findViewById(R.id.ok);
		ok.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}
	
	
	public interface OnJoinWalkCircleDialogClickListener{
		
		public void onClickCancle();
		
		public void onClicOk();
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			// The listener is invoked without a null check, so
			// setJoinWalkCircleDialogClickListener must be called before the dialog is shown.
			onJoinWalkCircleDialogClickListener.onClickCancle();
			break;
		case R.id.ok:
			onJoinWalkCircleDialogClickListener.onClicOk();
			break;

		default:
			break;
		}
	}
	
	public void setJoinWalkCircleDialogClickListener(OnJoinWalkCircleDialogClickListener onJoinWalkCircleDialogClickListener){
		this.onJoinWalkCircleDialogClickListener = onJoinWalkCircleDialogClickListener;
	}
}
