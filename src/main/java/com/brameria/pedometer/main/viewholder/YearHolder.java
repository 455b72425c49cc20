/*
 * Loads the signed-in user's yearly statistics and draws them into a ring and a twelve-month
 * chart. initData sends a request with type 4 when a user is cached. The callback keeps the whole
 * response in mBean and takes its list. dealWithData derives the peak, the total and each entry's
 * month number. Message 0 then lets the handler update the views.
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
import com.brameria.pedometer.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 本年的viewholder
 */
@SuppressLint("HandlerLeak")
public class YearHolder extends BaseHolder {
	private static final int TYPE = 4;
	private StatisticsView statisticsView;
	private UserInfo userInfo;
	private List<StatisticBean> dataList;
	private RingView ringView;
	/**
	 * Twelve month labels, matching the 12 columns passed to setData.
	 */
	private String[] yearItem = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };

	/**
	 * Integer sum, so the handler's first division is integer division and only the last step
	 * gives a decimal.
	 */
	protected int mDistance = 0;
	protected int maxValue = 0;
	/**
	 * Starts as an empty bean so it is never null; doResult replaces it with the response.
	 */
	private StatisticBean mBean = new StatisticBean();

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Fraction to percent, rounded to one decimal, e.g. 0.25 gives 25.0.
				float s = mBean.percent * 100f;
				ringView.setFinishedRate(Math.round(s * 10.0f) / 10.0f);
				// mDistance / 100 drops the remainder, so 12345 becomes 123 and then 12.3.
				ringView.setDistance((mDistance / 100 / 10.0f));
				statisticsView.setData(getScreenWidth(), DensityUtil.dip2px(ct, 150), 5, 12, dataList, yearItem, maxValue, 3);
			}
			super.handleMessage(msg);
		}

	};

	public YearHolder(Activity ct) {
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
		if (userInfo != null) {
			getData();
		}
	}

	@Override
	public void onClick(View v) {

	}

	private void getData() {
		Request request = RequestMaker.getInstance().getStatisticRequest(userInfo.uid, TYPE);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<StatisticBean>() {

			@Override
			public void onComplete(final StatisticBean result, String resultString) {
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						mBean = result;
						dataList = result.beanList;
						dealWithData();
						// Drawing waits for the handler until all fields are set.
						handler.sendEmptyMessage(0);
					}
					
				}, result);
				
			}
		});
	}

	private void dealWithData() {
		for (StatisticBean bean : dataList) {
			if (bean.miles > maxValue)
				maxValue = bean.miles;

			mDistance += bean.miles;
			// The month is read from characters 5 and 6 of year, e.g. "2016-03" gives "03" and
			// count 3. A non-empty string shorter than seven characters, or non-digits there,
			// throws.
			if (!StringUtil.isNullOrEmpty(bean.year))
				bean.count = Integer.valueOf(bean.year.substring(5, 7));
		}
	}
}
