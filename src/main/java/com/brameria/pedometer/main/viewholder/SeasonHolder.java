/*
 * Shows the current quarter's statistics: a ring with the completion rate and distance, and a
 * three-column chart labelled with the months of the quarter. initData requests statistics of type
 * 3 only when a user is logged in. On success the response is kept in mBean and its list is
 * summed. Each entry's month is then turned into a position from 1 to 3 within its quarter, which
 * also picks the label set, and the handler draws both views.
 */
package com.brameria.pedometer.main.viewholder;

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

import java.util.ArrayList;
import java.util.List;

public class SeasonHolder extends BaseHolder {

	private UserInfo userInfo;

	private StatisticsView sv;

	private RingView rv;
	private static final int TYPE = 3;

	/**
	 * Chart labels; they start as three nulls and dealWithData replaces them with one of the four
	 * month sets below.
	 */
	private String[] seasonItem = new String[3];
	private String[] seasonItem1 = { "1月", "2月", "3月" };
	private String[] seasonItem2 = { "4月", "5月", "6月" };
	private String[] seasonItem3 = { "7月", "8月", "9月" };
	private String[] seasonItem4 = { "10月", "11月", "12月" };

	private List<StatisticBean> dataList;

	private int mDistance = 0;
	private int maxValue = 0;

	/**
	 * Non-null from the start so the handler can read percent; getData replaces it with the
	 * response.
	 */
	private StatisticBean mBean = new StatisticBean();

	public SeasonHolder(Activity ct) {
		super(ct);
	}

	@Override
	public View initView() {
		View view = View.inflate(ct, R.layout.statistics, null);
		sv = (StatisticsView) view.findViewById(R.id.sv);
		rv = (RingView) view.findViewById(R.id.rv);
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
						mBean = result;
						dataList = result.beanList;
						dealWithData();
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
			try {
				// The characters at indices 5 and 6 of quarter are parsed as the month number. A
				// shorter or non-numeric value throws, and the exception is caught below.
				bean.count = Integer.valueOf(bean.quarter.substring(5, 7));
				// The label set follows the last entry whose month is from 1 to 12; other values
				// leave it unchanged.
				if (bean.count >= 4 && bean.count <= 6) {
					seasonItem = seasonItem2;
				} else if (bean.count >= 7 && bean.count <= 9) {
					seasonItem = seasonItem3;
				} else if (bean.count >= 10 && bean.count <= 12) {
					seasonItem = seasonItem4;
				} else if (bean.count >= 1 && bean.count <= 3) {
					seasonItem = seasonItem1;
				}

				// Converts the month into its column within the quarter, i.e. (month - 1) % 3 + 1:
				// 5 becomes 2 and 12 becomes 3. Values outside 1 to 12 stay as parsed.
				switch (bean.count) {
				case 1:
					bean.count = 1;
					break;
				case 2:
					bean.count = 2;
					break;
				case 3:
					bean.count = 3;
					break;
				case 4:
					bean.count = 1;
					break;
				case 5:
					bean.count = 2;
					break;
				case 6:
					bean.count = 3;
					break;
				case 7:
					bean.count = 1;
					break;
				case 8:
					bean.count = 2;
					break;
				case 9:
					bean.count = 3;
					break;
				case 10:
					bean.count = 1;
					break;
				case 11:
					bean.count = 2;
					break;
				case 12:
					bean.count = 3;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Percent is rounded to one decimal: a percent of 0.123 gives s 12.3, round(123.0)
				// is 123, shown as 12.3.
				float s = (mBean.percent * 100);
				rv.setFinishedRate(Math.round(s * 10) / 10f);
				// Integer division truncates first: an mDistance of 5678 becomes 56, then 5.6.
				rv.setDistance(mDistance / 100 / 10f);
				// The chart always has three columns, labelled with seasonItem; TYPE - 1 passes 2.
				sv.setData(getScreenWidth(),
						DensityUtil.dip2px(ct, 150), 5, 3, dataList,
						seasonItem, maxValue, TYPE - 1);
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onClick(View view) {

	}

}
