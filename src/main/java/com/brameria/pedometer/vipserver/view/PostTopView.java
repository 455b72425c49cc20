/*
 * A pinned-post bar that inflates its layout into itself and reports two taps to a listener: a tap
 * on the bar asks to open the post's detail, and a tap on the cancel text asks to unpin it. Both
 * callbacks get this view, so one listener can serve several bars. The host fills in the title and
 * controls whether the cancel text is shown.
 */
package com.brameria.pedometer.vipserver.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;

public class PostTopView extends LinearLayout implements View.OnClickListener
{
	private RelativeLayout rl_top;
	private TextView tv_top_name;
	private TextView tv_cancel_top;
	private Activity mContent;
	private OnPostTopViewClickListener onPostTopViewClickListener;

	public PostTopView(Context context) {
		this(context, null);
	}

	public PostTopView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The context must be an Activity, since the cast fails otherwise; the inflater comes from
	 * that Activity.
	 */
	public PostTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContent = (Activity) context;
		mContent.getLayoutInflater().inflate(R.layout.post_top_view, this, true);
		initView();

	}

	private void initView() {
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		tv_top_name = (TextView) findViewById(R.id.tv_top_name);
		tv_cancel_top = (TextView) findViewById(R.id.tv_cancel_top);

		rl_top.setOnClickListener(this);
		tv_cancel_top.setOnClickListener(this);
	}

	public void setTopName(String topName) {
		tv_top_name.setText(topName);
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setCancelTopVisible(int visible) {
		tv_cancel_top.setVisibility(visible);
	}

	@Override
	public void onClick(View v) {
		// The listener is used without a null check, so setPostTopViewClickListener must be called
		// before the view can be clicked.
		switch (v.getId()) {
			case R.id.rl_top:
				onPostTopViewClickListener.turnToDetail(this);
				break;
			case R.id.tv_cancel_top:
				onPostTopViewClickListener.canclePostTop(this);
				break;

			default:
				break;
		}

	}

	public void setPostTopViewClickListener(OnPostTopViewClickListener onPostTopViewClickListener)
	{
		this.onPostTopViewClickListener = onPostTopViewClickListener;
	}

	public interface OnPostTopViewClickListener
	{
		public void turnToDetail(PostTopView topview);

		public void canclePostTop(PostTopView topview);
	}
}
