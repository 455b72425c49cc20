/*
 * Full-screen popup with two image buttons that reports which one was tapped to a listener as an
 * index. The constructor inflates the layout, sends taps on both buttons to this class's onClick,
 * and sizes the window to match its parent. The popup never dismisses itself, so the listener's
 * owner decides what happens next.
 */
package com.brameria.pedometer.vipserver.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.brameria.pedometer.R;

public class VipConfirmPopWindow extends PopupWindow implements View.OnClickListener {
	private View view;
	private Activity mContext;
	private LinearLayout.LayoutParams params;
	private ImageView image_tioaguo;//跳过按钮
	private ImageView image_canyu;//参与训练按钮
	private RelativeLayout rl_container;
 	
	public VipConfirmPopWindow(Activity context) {
		super(context);
		mContext = context;
		view = LayoutInflater.from(mContext).inflate(R.layout.pop_confirm_vip, null);
		rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
		image_tioaguo = (ImageView) view.findViewById(R.id.image_tioaguo);
		image_canyu = (ImageView) view.findViewById(R.id.image_canyu);
		image_tioaguo.setOnClickListener(this);
		image_canyu.setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
		setOutsideTouchable(true);
		// Replaces the container's layout params so that it spans the full width and wraps its
		// content height.
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rl_container.setLayoutParams(params);
	}

	
	public void resetPosition(int clickY) {
	}
	
	@Override
	public void onClick(View v) {
		// Becomes 0 for the skip button and 1 for the join button, and stays -1 for any other
		// view.
		int postiton = -1;
		switch (v.getId()) {
		case R.id.image_tioaguo:
			postiton = 0;
			break;
		case R.id.image_canyu:
			postiton = 1;
			break;
		default:
			break;
		}
		// Without a listener the tap is ignored.
		if (onClickConfirmPopListener != null) {
			onClickConfirmPopListener.OnClickConfirmPop(postiton);		
		}
	}
	
	private OnClickConfirmPopListener onClickConfirmPopListener; 

	public void setOnClickPopListener(OnClickConfirmPopListener onClickConfirmPopListener) {
		this.onClickConfirmPopListener = onClickConfirmPopListener;
	};

	public interface OnClickConfirmPopListener {
		public void OnClickConfirmPop(int postiton);
 	};
}
