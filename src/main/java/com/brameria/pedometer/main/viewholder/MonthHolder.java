/*
 * Shows the current month's statistics: a ring with the completion rate and total distance, and a
 * chart with one column per day of the month. initData first builds the day labels, then, only if
 * a user is logged in, requests statistics of type 2. On success the entry list is scanned for the
 * largest and total miles and each entry is tagged with its day number, and the handler then draws
 * both views.
 */
package com.brameria.pedometer.main.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.main.bean.StatisticBean;
import com.brameria.pedometer.main.view.RingView;
import com.brameria.pedometer.main.view.StatisticsView;
import com.brameria.pedometer.util.DensityUtil;
import com.brameria.pedometer.util.pedometerUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MonthHolder extends BaseHolder {

	private UserInfo userInfo;

	private StatisticsView statisticsView;

	private RingView ringView;

	/**
	 * Number of days in the current month; it is both the chart's column count and the number of
	 * labels.
	 */
	private int days;
	private static final int TYPE = 2;
	private String[] monthItem = { "1日", "2日", "3日", "4日", "5日", "6日", "7日",
			"8日", "9日", "10日", "11日", "12日", "13日", "14日", "15日", "16日",
			"17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日",
			"26日", "27日", "28日", "29日", "30日", "31日" };
	/**
	 * Day labels for the current month: the first days entries of monthItem.
	 */
	private List<String> monthList = new ArrayList<String>();

	private List<StatisticBean> dataList;

	protected int finishedCount = 0;

	private float fPercent;

	private int mDistance = 0;
	private int maxValue = 0;

	public MonthHolder(Activity ct) {
		super(ct);
	}

	@Override
	public View initView() {
		View view = View.inflate(ct, R.layout.statistics, null);
		statisticsView = (StatisticsView) view.findViewById(R.id.sv);
		ringView = (RingView) view.findViewById(R.id.rv);
		return view;
	}

	@Override
	public void initData() {

		userInfo = SoftApplication.softApplication.getUserInfo();
		dataList = new ArrayList<StatisticBean>();
		calcCurrentDate();
		if (userInfo != null) {
			getData();
		}

	}

	private void getData() {
		String userid = userInfo.uid;
		Request request = RequestMaker.getInstance().getStatisticRequest(
				userid, TYPE);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<StatisticBean>() {
			@Override
			public void onComplete(final StatisticBean result, String resultString) {
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						dataList = result.beanList;
						fPercent = result.percent;
						dealWithData();
						// dealWithData must run before this message, so that maxValue and
						// mDistance are set when the handler draws.
						handler.sendEmptyMessage(0);
					}
				}, result);
			}
		});
	}

	/**
	 * maxValue keeps the largest miles for the chart scale and mDistance sums all miles. count is
	 * taken from the last two characters of month, e.g. a value ending in "07" passes "07" to
	 * getIntfromString; a month shorter than two characters throws.
	 */
	private void dealWithData() {
		for (StatisticBean bean : dataList) {
			if (bean.miles > maxValue)
				maxValue = bean.miles;
			mDistance += bean.miles;
			bean.count = pedometerUtil.getIntfromString(bean.month.substring(
					bean.month.length() - 2, bean.month.length()));
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// The rate is shown as a percent rounded to one decimal: fPercent 0.4567 gives s
				// 45.67, round(456.7) is 457, shown as 45.7.
				float s = (fPercent * 100);
				ringView.setFinishedRate(Math.round(s * 10) / 10f);
				// mDistance / 100 is integer division, so the value is truncated before scaling:
				// 12345 becomes 123, then 12.3.
				ringView.setDistance(mDistance / 100 / 10f);
				// The label array has days entries, matching the column count; TYPE - 1 passes 1.
				statisticsView.setData(getScreenWidth(),
						DensityUtil.dip2px(ct, 150), 5, days, dataList,
						monthList.toArray(new String[days]),
						maxValue, TYPE - 1);
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Days index into monthItem, so getCurrentMonthDay must not return more than 31.
	 */
	private void calcCurrentDate() {
		days = pedometerUtil.getCurrentMonthDay();
		for (int i = 0; i < days; i++) {
			monthList.add(monthItem[i]);
		}

	}

	@Override
	public void onClick(View v) {

	}

}
