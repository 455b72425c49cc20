/*
 * Reuses the alert_walk_circle layout for a yes/no dialog at 70% width. It asks whether to
 * continue, warning that the user's real name becomes public in the circle once approved. The
 * title and buttons are rewritten in init, and taps go to OnSelectJoinWalkCircleClickListener
 * without closing the dialog.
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

public class SelectJoinWalkCircleDialog extends Dialog implements android.view.View.OnClickListener{

	private Context mContext;
	
	private TextView cancle;
	
	private TextView ok;
	
	private View view;
	
	private OnSelectJoinWalkCircleClickListener onSelectJoinWalkCircleClickListener;
	
	private TextView  title;
	
	public SelectJoinWalkCircleDialog(Context context){
		this(context, 0);
	}
	
	/**
	 * The context must be an Activity; a 720-pixel screen gives a 504-pixel width.
	 */
	public SelectJoinWalkCircleDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		view = View.inflate(mContext, R.layout.alert_walk_circle, null);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((int) (pedometerUtil.getScreenWidth((Activity) mContext) * .7), LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view,params);
		init();
	}
	
	private void init(){
		title = (TextView) view.findViewById(R.id.title);
		cancle = (TextView)view.findViewById(R.id.cancle);
		ok = (TextView)view.findViewById(R.id.ok);
		// Overrides the layout's default texts, so editing the layout's strings does not change
		// this dialog. The cancle text becomes No and the ok text becomes Yes.
		title.setText("审核通过后,您的真实姓名将在本圈内公开,是否进行下一步?");
		cancle.setText("否");
		ok.setText("是");
		ok.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}
	
	
	public interface OnSelectJoinWalkCircleClickListener{
		
		public void onClickCancle();
		
		public void onClickOk();
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			// Set the listener before showing the dialog; it is called without a null check.
			onSelectJoinWalkCircleClickListener.onClickCancle();
			break;
		case R.id.ok:
			onSelectJoinWalkCircleClickListener.onClickOk();
			break;

		default:
			break;
		}
	}
	
	public void setSelectJoinWalkCircleClickListener(OnSelectJoinWalkCircleClickListener onSelectJoinWalkCircleClickListener){
		this.onSelectJoinWalkCircleClickListener = onSelectJoinWalkCircleClickListener;
	}
}
