/*
 * A popup with two tappable texts: one for creating a circle, and one whose label is the status
 * string passed in. It is a quarter of the screen wide and 78 dp tall, is set to respond to
 * outside touches, and forwards each tap to OnWalkCircleDetailPopWindowClickListener.
 */
package com.brameria.pedometer.vipserver.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.DensityUtil;
import com.brameria.pedometer.util.pedometerUtil;

public class WalkCircleDetailPopWindow extends PopupWindow implements View.OnClickListener{

	private OnWalkCircleDetailPopWindowClickListener onWalkCircleDetailPopWindowClickListener;

	private Context mContext;

	private View view;
	
	private TextView tv_create_circle;
	
	private TextView tv_agree_stranger;
	
	private String mStatus;
	
	public WalkCircleDetailPopWindow(Context context,String status) {
		super(context);
		mContext = context;
		mStatus = status;
		view = View.inflate(mContext, R.layout.my_create_circle_pop, null);
		setContentView(view);
		// Integer division: a 1080-pixel screen gives 270 pixels. The context must be an Activity.
		setWidth(pedometerUtil.getScreenWidth((Activity) mContext) / 4);
		setHeight(DensityUtil.dip2px(mContext, 78));
		// A transparent background, which PopupWindow uses for the outside-touch setting below.
		setBackgroundDrawable(new ColorDrawable());
		setOutsideTouchable(true);
		init();
	}
	
	private void init(){
		tv_create_circle = (TextView)view.findViewById(R.id.tv_create_circle);
		tv_agree_stranger = (TextView)view.findViewById(R.id.tv_agree_stranger);
		tv_create_circle.setOnClickListener(this);
		tv_agree_stranger.setOnClickListener(this);
		// The label comes from the constructor argument, so it shows the status given at creation
		// until something else sets the text.
		tv_agree_stranger.setText(mStatus);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_create_circle:
			onWalkCircleDetailPopWindowClickListener.onCreateCircleClick();
			break;
		case R.id.tv_agree_stranger:
			// Passes the TextView itself so the listener can change its label. Both listener calls
			// need setWalkCircleDetailPopWindowClickListener to have been called first.
			onWalkCircleDetailPopWindowClickListener.onAgreeStrangerClick(tv_agree_stranger);
			break;
		default:
			break;
		}
	}

	public interface OnWalkCircleDetailPopWindowClickListener {

		public void onCreateCircleClick();
		
		public void onAgreeStrangerClick(TextView tv_agree_stranger);
	}

	public void setWalkCircleDetailPopWindowClickListener(OnWalkCircleDetailPopWindowClickListener onWalkCircleDetailPopWindowClickListener) {
		this.onWalkCircleDetailPopWindowClickListener = onWalkCircleDetailPopWindowClickListener;
	}

}
