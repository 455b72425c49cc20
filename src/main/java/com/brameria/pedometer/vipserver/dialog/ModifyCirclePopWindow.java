/*
 * A small popup with one tappable text that forwards to
 * OnModifyCirclePopWindowClickListener.onClickCancle. It is two-sevenths of the screen wide and 40
 * dp tall, and it is set to respond to touches outside it.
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

public class ModifyCirclePopWindow extends PopupWindow implements View.OnClickListener{

	private OnModifyCirclePopWindowClickListener onModifyCirclePopWindowClickListener;

	private Context mContext;

	private View view;
	
	private TextView tv_update_circle;
	
	public ModifyCirclePopWindow(Context context) {
		super(context);
		mContext = context;
		view = View.inflate(mContext, R.layout.update_circle_info, null);
		setContentView(view);
		// Multiplies before dividing in int arithmetic: 1080 * 2 / 7 gives 308 pixels. The context
		// must be an Activity.
		setWidth(pedometerUtil.getScreenWidth((Activity) mContext) *2/7);
		setHeight(DensityUtil.dip2px(mContext, 40));
		// An empty ColorDrawable is transparent; PopupWindow relies on a background to handle
		// outside touches, so this pairs with setOutsideTouchable.
		setBackgroundDrawable(new ColorDrawable());
		setOutsideTouchable(true);
		init();
	}
	
	private void init(){
		tv_update_circle = (TextView)view.findViewById(R.id.tv_update_circle);
		tv_update_circle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_update_circle:
			// Calls the listener unchecked, so set it with setModifyCirclePopWindowClickListener
			// first.
			onModifyCirclePopWindowClickListener.onClickCancle();
			break;

		default:
			break;
		}
	}

	public interface OnModifyCirclePopWindowClickListener {

		public void onClickCancle();
	}

	public void setModifyCirclePopWindowClickListener(OnModifyCirclePopWindowClickListener onModifyCirclePopWindowClickListener) {
		this.onModifyCirclePopWindowClickListener = onModifyCirclePopWindowClickListener;
	}

}
