/*
 * Small transparent popup, 80 dp wide, holding a single publish entry. The caller supplies the
 * height, or gets 0 through the one-argument constructor, and registers an OnClickPopListener.
 * Tapping the entry calls that listener and then closes the popup.
 */
package com.brameria.pedometer.vipserver.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.DensityUtil;

public class VipPopWindow extends PopupWindow implements View.OnClickListener {
	private View view;
	private Activity mContext;
	private LinearLayout ll_post;
	private TextView tv_publish;

	public VipPopWindow(Activity context) {
		this(context, 0);
	}

	public VipPopWindow(Activity context, int height) {
		super(context);
		mContext = context;
		view = LayoutInflater.from(mContext).inflate(R.layout.pop_more_vip, null);
		setContentView(view);
		// dip2px converts 80 dp to pixels for the current screen density.
		setWidth(DensityUtil.dip2px(mContext, 80f));
		setHeight(height);
		setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
		setOutsideTouchable(true);
		init();
	}

	private void init() {
		ll_post = (LinearLayout) view.findViewById(R.id.ll_post);
		tv_publish = (TextView) view.findViewById(R.id.tv_publish);
		ll_post.setOnClickListener(this);
		tv_publish.setText("发布");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_post:
			// The popup is dismissed only when a listener is set. With no listener, the tap leaves
			// it open.
			if (onClickPopListener != null) {
				onClickPopListener.OnClickPop();
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	private OnClickPopListener onClickPopListener; 

	public void setOnClickPopListener(OnClickPopListener onClickPopListener) {
		this.onClickPopListener = onClickPopListener;
	};

	public interface OnClickPopListener {
		public void OnClickPop();

	};
}
