/*
 * Loads the signed-in user's weekly statistics and draws them into a ring, a week strip and a
 * chart. initData calls getData only when a user is cached, otherwise the list stays empty.
 * getData sends a request with type 1. Its callback stores the list and percentage, and
 * dealWithData derives per-day counts, the peak and the total distance. Message 0 then makes the
 * handler push these values into the views.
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
import com.brameria.pedometer.main.view.WeekShowView;
import com.brameria.pedometer.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 本周的viewholder
 */
@SuppressLint("HandlerLeak")
public class WeekHolder extends BaseHolder {

	private static final int TYPE = 1;
	private StatisticsView statisticsView;
	private WeekShowView weekShowView;
	private UserInfo userInfo;
	private List<StatisticBean> dataList;
	private RingView ringView;
	/**
	 * Seven day labels, one per chart column, matching the 7 passed to setData.
	 */
	private String[] weekItem = new String[] { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	/**
	 * Sum of miles over the list; it stays 0 until a response arrives.
	 */
	private float mDistance = 0;
	private float fPercent;
	/**
	 * Largest miles value of any entry, passed to the chart as its top.
	 */
	private int maxValue = 0;

	public WeekHolder(Activity ct) {
		super(ct);
	}

	@Override
	public View initView() {
		View view = View.inflate(ct, R.layout.statistics, null);
		statisticsView = (StatisticsView) view.findViewById(R.id.sv);
		ringView = (RingView) view.findViewById(R.id.rv);
		weekShowView = (WeekShowView) view.findViewById(R.id.wsv);
		// Only this holder shows the week strip; YearHolder inflates the same layout without it.
		weekShowView.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void initData() {
		userInfo = SoftApplication.softApplication.getUserInfo();
		dataList = new ArrayList<StatisticBean>();
		if (userInfo != null) {
			getData();
		}
	}

	@Override
	public void onClick(View v) {

	}

	private void getData() {
		String userid = userInfo.uid;
		Request request = RequestMaker.getInstance().getStatisticRequest(userid, TYPE);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<StatisticBean>() {

			@Override
			public void onComplete(final StatisticBean result, String resultString) {
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						dataList = result.beanList;
						fPercent = result.percent;
						dealWithData();
						// Views are updated in the handler rather than here, so the drawing runs
						// on the thread that created the handler.
						handler.sendEmptyMessage(0);
					}
				}, result);

			}
		});
	}

	private void dealWithData() {
		// Totals add onto the fields' current values rather than restarting from zero.
		for (StatisticBean bean : dataList) {
			// A nonzero week number becomes the entry's count; zero leaves count as received.
			if (bean.week != 0)
				bean.count = (int) bean.week;

			if (bean.miles > maxValue)
				maxValue = bean.miles;

			mDistance = mDistance + bean.miles;
		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Fraction to percent, rounded to one decimal: 0.4567 gives 45.67, round(456.7) =
				// 457, shown as 45.7.
				float s = fPercent * 100f;
				ringView.setFinishedRate(Math.round(s * 10.0f) / 10.0f);
				// Casting to int after dividing by 100 truncates, then /10 leaves one decimal:
				// 12345 gives 123, then 12.3.
				ringView.setDistance(((int) (mDistance / 100)) / 10.0f);
				
				weekShowView.setValue(dataList);
				
				// The chart is screen width by 150 dp in pixels, with seven columns labelled by
				// weekItem and scaled to maxValue.
				statisticsView.setData(getScreenWidth(), DensityUtil.dip2px(ct, 150), 5, 7, dataList, weekItem,
						maxValue, 0);
			}
			super.handleMessage(msg);
		}

	};
}
