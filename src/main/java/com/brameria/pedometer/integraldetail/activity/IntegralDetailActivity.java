/*
 * Shows the user's points history in one grid, for whichever of four periods is picked. The first
 * start and each tab click go through select, which marks that tab, sends the period's request for
 * the current uid and, when the reply belongs to the tab still chosen, turns its beans into a flat
 * list of strings laid out three per row by the adapter. mType is the only state shared between
 * select and its asynchronous callbacks. The adapter calls back into onClickMonthDetail, which
 * builds a calendar dialog and shows it from that dialog's data callback.
 */
package com.brameria.pedometer.integraldetail.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.integraldetail.adapter.DayIntegralDetailAdapter;
import com.brameria.pedometer.integraldetail.bean.DayIntegralDetailResponse;
import com.brameria.pedometer.integraldetail.bean.IntegralDetaiLBean;
import com.brameria.pedometer.integraldetail.dialog.NonCompleteCalendarDialog;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细: day, month, season and year tabs, each a three-column table whose first row is the
 * header. In the month table a non-zero day count opens that month's calendar.
 */
public class IntegralDetailActivity extends BaseActivity implements DayIntegralDetailAdapter.OnClickMonthDetailListener {

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.gv_date)
	private GridView gv_date;
	@ViewInject(R.id.tv_day)
	private TextView tv_day;
	@ViewInject(R.id.tv_month)
	private TextView tv_month;
	@ViewInject(R.id.tv_season)
	private TextView tv_season;
	@ViewInject(R.id.tv_year)
	private TextView tv_year;
	@ViewInject(R.id.day)
	private View day;
	@ViewInject(R.id.month)
	private View month;
	@ViewInject(R.id.season)
	private View season;
	@ViewInject(R.id.year)
	private View year;

	private DayIntegralDetailAdapter mAdapter;
	/** 0 day, 1 month, 2 season, 3 year; a response for an earlier tab is dropped. */
	private int mType;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.integral_detail);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		common_top_bar.setTitle("积分明细");
		mAdapter = new DayIntegralDetailAdapter(this);
		mAdapter.setOnClickMonthDetailListener(this);
		gv_date.setAdapter(mAdapter);
	}

	@Override
	public void dealLogicAfterInitView() {
		select(0);
	}

	@Override
	public void onClickEvent(View v) {
	}

	@OnClick(R.id.rl_day)
	public void dayClick(View v) {
		select(0);
	}

	@OnClick(R.id.rl_month)
	public void monthClick(View v) {
		select(1);
	}

	@OnClick(R.id.rl_season)
	public void seasonClick(View v) {
		select(2);
	}

	@OnClick(R.id.rl_year)
	public void yearClick(View v) {
		select(3);
	}

	/**
	 * Runs on every tab tap, including a tap on the tab already chosen; in that case both replies
	 * pass the type check and each one replaces the grid.
	 */
	private void select(final int type) {
		// Stored before the request goes out, so the reply callback can compare its own captured
		// type against the latest choice.
		mType = type;
		TextView[] tabs = { tv_day, tv_month, tv_season, tv_year };
		View[] marks = { day, month, season, year };
		for (int i = 0; i < tabs.length; i++) {
			// Only the chosen tab gets the on colour and a visible mark; INVISIBLE rather than
			// GONE keeps the other marks' space so the tab row does not shift.
			tabs[i].setTextColor(getResources().getColor(i == type ? R.color.walk_switch_on : R.color.walk_switch_off));
			marks[i].setVisibility(i == type ? View.VISIBLE : View.INVISIBLE);
		}
		String uid = softApplication.getUser_2().user.uid;
		RequestMaker maker = RequestMaker.getInstance();
		// Any type other than 0, 1 or 2 falls through to the year request; the click handlers only
		// ever pass 0 to 3.
		Request request = type == 0 ? maker.getDayIntegralDetailRequest(uid) : type == 1 ? maker.getMonthIntegralDetailRequest(uid)
				: type == 2 ? maker.getSeasonIntegralDetailRequest(uid) : maker.getYearIntegralDetailRequest(uid);
		common_top_bar.showProgressBar();
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<DayIntegralDetailResponse>() {

			@Override
			public void onComplete(final DayIntegralDetailResponse result, String resultString) {
				// A stale reply returns before touching the progress bar, since the newer request
				// still running will dismiss it.
				if (type != mType) {
					return;
				}
				common_top_bar.dismissProgressBar();
				// A fresh list per reply: if doResult is not run or beans is null, the adapter
				// receives an empty list and the grid is cleared.
				final List<String> cells = new ArrayList<String>();
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						if (result.beans != null) {
							fillCells(type, result.beans, cells);
						}
					}
				}, result);
				// The adapter is given the type together with the cells, so its layout and month
				// click handling follow the reply just shown.
				mAdapter.setIntegralType(type);
				mAdapter.setItemList(cells);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Day rows: date, kilometres, points. Month, season and year rows: period, points, days
	 * walked.
	 */
	private void fillCells(int type, List<IntegralDetaiLBean> beans, List<String> cells) {
		// Indexed by type, so the order must stay day, month, season, year to match select.
		String[] periods = { "日期", "月份", "季度", "年份" };
		cells.add(periods[type]);
		cells.add(type == 0 ? "里程(km)" : "积分");
		cells.add(type == 0 ? "积分" : "走步天数");
		// Always two decimals, using the default locale's separator, so 2.5 prints as "2.50".
		DecimalFormat df = new DecimalFormat("0.00");
		for (IntegralDetaiLBean bean : beans) {
			if (type == 0) {
				cells.add(bean.day);
				cells.add(df.format(bean.miles / 1000));
				cells.add(String.valueOf(bean.credits));
			} else {
				// The period column reads a different bean field per type: month, quarter or year.
				cells.add(type == 1 ? bean.month : type == 2 ? bean.quarter : bean.year);
				cells.add(String.valueOf(bean.credits));
				cells.add(String.valueOf(bean.day_count));
			}
		}
	}

	@Override
	public void onClickMonthDetail(String month) {
		// The dialog is shown once its month data has arrived.
		final NonCompleteCalendarDialog calendarDialog = new NonCompleteCalendarDialog(this, R.style.dialog, month);
		calendarDialog.setINonCompleteCalendar(new NonCompleteCalendarDialog.INonCompleteCalendarCallback() {

			@Override
			public void getDataCallback() {
				// The data callback can arrive after the activity has finished; showing a dialog
				// on a finished activity would fail, so it is skipped then.
				if (!isFinishing()) {
					calendarDialog.show();
				}
			}
		});
	}
}
