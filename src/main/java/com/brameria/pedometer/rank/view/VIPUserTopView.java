/*
 * A header for the ranking list with two tappable rows, one for the person-or-organization choice
 * and one for the time period, inflated into this LinearLayout. Taps are only forwarded to the
 * listener, and the view changes nothing itself. The row titles change only through the two
 * setters.
 */
package com.brameria.pedometer.rank.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;

/**
 * 排名列表顶部
 * 
 * ClassName: VIPUserTopView 
 *
 */
public class VIPUserTopView extends LinearLayout implements View.OnClickListener{

	private Activity mActivity;
	
	/**
	 * 个人排名或组织排名
	 */
	private TextView tv_personal_title;
	
	/**
	 * 今日或上月排名
	 */
	private TextView tv_today_title;
	
	/**
	 * 个人或组织排名
	 */
	private RelativeLayout rl_personal;
	
	/**
	 *今日或上月排名
	 */
	private RelativeLayout rl_today;
	
	private IOnVIPUserTopViewClickListener iOnVIPUserTopViewClickListener;
	
	public VIPUserTopView(Context context) {
		this(context, null);
	}

	public VIPUserTopView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public VIPUserTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The context must be an Activity, as the cast fails otherwise.
		mActivity = (Activity) context;
		mActivity.getLayoutInflater().inflate(R.layout.vip_user_top_view, this,true);
		init();
	}

	private void init() {
		tv_personal_title = (TextView) findViewById(R.id.tv_personal_title);
		tv_today_title = (TextView) findViewById(R.id.tv_today_title);
		rl_personal = (RelativeLayout) findViewById(R.id.rl_personal);
		rl_today = (RelativeLayout) findViewById(R.id.rl_today);
		
		// Clicks are taken on the whole rows rather than on the title texts, so a tap anywhere in
		// a row is forwarded.
		rl_personal.setOnClickListener(this);
		rl_today.setOnClickListener(this);
	}

	/**
	 * Only the text changes; a tap on this row still calls the same listener method whatever the
	 * title says.
	 */
	public void setPersonalTitle(String title)
	{
		tv_personal_title.setText(title);
	}
	
	public void setTodayTitle(String title)
	{
		tv_today_title.setText(title);
	}
	
	@Override
	public void onClick(View v) {
		
		// Each row maps to its own listener method instead of a code. A listener must be set
		// before either row can be tapped.
		switch (v.getId()) {
		case R.id.rl_personal:
			iOnVIPUserTopViewClickListener.onVipPersonalClickListener();
			break;
		case R.id.rl_today:
			iOnVIPUserTopViewClickListener.onVipTodayClickListener();
			break;
		}
	}
	
	public interface IOnVIPUserTopViewClickListener
	{
		void onVipPersonalClickListener();
		
		void onVipTodayClickListener();
	}
	
	public void setOnVIPUserTopViewClickListener(IOnVIPUserTopViewClickListener iOnVIPUserTopViewClickListener)
	{
		this.iOnVIPUserTopViewClickListener = iOnVIPUserTopViewClickListener;
	}
}
