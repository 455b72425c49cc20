/*
 * A popup as wide as the screen that offers five ranking periods: day, week, month, season and
 * year. Tapping one reports a string code from "1" to "5" to the registered listener. The
 * constructor inflates the layout, sizes and configures the window, and then wires every period
 * label to the shared onClick. onClick does not dismiss the popup after a pick.
 */
package com.brameria.pedometer.rank.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.pedometerUtil;

/**
 * 
 * ClassName: RankDateSelectPopWindow 
 * Function:  排名时间选择
 *
 */
public class RankDateSelectPopWindow extends PopupWindow implements View.OnClickListener{

	private Context mContext;
	
	private View view;
	
	/**
	 * 日
	 */
	private TextView tv_day;
	
	/**
	 * 周
	 */
	private TextView tv_week;
	
	/**
	 * 月
	 */
	private TextView tv_month;
	
	/**
	 * 季
	 */
	private TextView tv_season;
	
	/**
	 * 年
	 */
	private TextView tv_year;
	
	private IRankDateSelectPopWindowCliclListener iRankDateSelectPopWindowCliclListener;
	
	public RankDateSelectPopWindow(Context context) {
		mContext = context;
		view = View.inflate(mContext, R.layout.rank_date_select_pop_window, null);
		setContentView(view);
		// The width comes from the screen through an Activity cast, so the context must be an
		// Activity.
		setWidth(pedometerUtil.getScreenWidth((Activity) mContext));
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A PopupWindow needs a non-null background, together with outside-touchable and
		// focusable, to close on a tap outside it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);// 设置外部触摸有效
		setFocusable(true);
		
		init();
	}

	private void init() {
		tv_day = (TextView) view.findViewById(R.id.tv_day);
		tv_week = (TextView) view.findViewById(R.id.tv_week);
		tv_month = (TextView) view.findViewById(R.id.tv_month);
		tv_season = (TextView) view.findViewById(R.id.tv_season);
		tv_year = (TextView) view.findViewById(R.id.tv_year);
		
		tv_day.setOnClickListener(this);
		tv_week.setOnClickListener(this);
		tv_month.setOnClickListener(this);
		tv_season.setOnClickListener(this);
		tv_year.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		
		// Codes by period: day "1", week "2", month "3", season "4", year "5". The cases are not
		// in that order, so keep the mapping intact when editing. A listener must be set before
		// the popup is shown.
		switch (v.getId()) {
		case R.id.tv_day:
			iRankDateSelectPopWindowCliclListener.onSelectDate("1");
			break;
		case R.id.tv_month:
			iRankDateSelectPopWindowCliclListener.onSelectDate("3");
			break;
		case R.id.tv_season:
			iRankDateSelectPopWindowCliclListener.onSelectDate("4");
			break;
		case R.id.tv_year:
			iRankDateSelectPopWindowCliclListener.onSelectDate("5");
			break;
		case R.id.tv_week:
			iRankDateSelectPopWindowCliclListener.onSelectDate("2");
			break;
		}
	}
	
	
	public interface IRankDateSelectPopWindowCliclListener
	{
		void onSelectDate(String datetype);
	}
	
	public void setOnRankDateSelectPopWindowCliclListener(IRankDateSelectPopWindowCliclListener iRankDateSelectPopWindowCliclListener)
	{
		this.iRankDateSelectPopWindowCliclListener = iRankDateSelectPopWindowCliclListener;
	}
}
