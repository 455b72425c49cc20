/*
 * A two-tab header for the ranking list, inflated from a layout into this LinearLayout, that
 * switches between a today tab and a month tab. A tap on either tab text first reports a date-type
 * code to the registered listener. It then restyles both tabs so that only the tapped one looks
 * selected.
 */
package com.brameria.pedometer.rank.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;

/**
 * 排名列表顶部
 * 
 * ClassName: NormalUserTopView 
 *
 */
public class NormalUserTopView extends LinearLayout implements View.OnClickListener{

	private Activity mActivity;

	private TextView tv_normal_today,tv_normal_month;
	private ImageView iv_normal_month,iv_normal_today;
	private IOnNormalUserTopViewClickListener iOnNormalUserTopViewClickListener;


	public NormalUserTopView(Context context) {
		this(context, null);
	}

	public NormalUserTopView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public NormalUserTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The context is cast to Activity, so this view can only be built inside an Activity; any
		// other Context throws ClassCastException.
		mActivity = (Activity) context;
		// Passing this with attachToRoot true makes the layout's views children of this view,
		// which is why init can then find them by id; init must run after the inflate.
		mActivity.getLayoutInflater().inflate(R.layout.normal_user_top_view, this,true);
		init();

	}

	private void init() {
		tv_normal_today = (TextView) findViewById(R.id.tv_normal_today);
		tv_normal_month = (TextView) findViewById(R.id.tv_normal_month);
		iv_normal_month = (ImageView) findViewById(R.id.iv_normal_month);
		iv_normal_today = (ImageView) findViewById(R.id.iv_normal_today);

		tv_normal_today.setOnClickListener(this);
		tv_normal_month.setOnClickListener(this);
	}

	/**
	 * 设置背景
	 * @param day 是否是当天
	 */
	private void setNormalUserBackground(Boolean day)
	{
		// Each tab pairs a text with an indicator image. The selected tab gets yellow text and a
		// visible image, and the other gets gray text and a GONE image; day true selects today,
		// false selects month.
		tv_normal_month.setTextColor(day?getResources().getColor(R.color.gray):getResources().getColor(R.color.yellow_F6B742));
		iv_normal_month.setVisibility(day?View.GONE:View.VISIBLE);

		tv_normal_today.setTextColor(day?getResources().getColor(R.color.yellow_F6B742):getResources().getColor(R.color.gray));
		iv_normal_today.setVisibility(day?View.VISIBLE:View.GONE);
	}

	@Override
	public void onClick(View v) {

		// The codes match RankDateSelectPopWindow: "1" for today and "3" for month. A listener
		// must be registered before the tabs can be tapped, since it is called directly here.
		switch (v.getId()) {
		case R.id.tv_normal_today:
			iOnNormalUserTopViewClickListener.onNormalClickRank("1");
			setNormalUserBackground(true);
			break;
		case R.id.tv_normal_month:
			iOnNormalUserTopViewClickListener.onNormalClickRank("3");
			setNormalUserBackground(false);
			break;
		}
	}

	public interface IOnNormalUserTopViewClickListener
	{
		void onNormalClickRank(String datetype);
	}

	/**
	 * Only one listener is held; setting a new one replaces the previous one.
	 */
	public void setOnNormalUserTopViewClickListener(IOnNormalUserTopViewClickListener iOnNormalUserTopViewClickListener)
	{
		this.iOnNormalUserTopViewClickListener = iOnNormalUserTopViewClickListener;
	}
}
