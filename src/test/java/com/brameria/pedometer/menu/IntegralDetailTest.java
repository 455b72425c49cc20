/*
 * Seeds two walks in one month four months back and opens the points detail from the menu. It then
 * checks the day, month, season and year tables, and the calendar dialog opened from the month's
 * walking-days cell. Every table is read from one GridView whose adapter holds header cells
 * followed by data cells. A second test switches tabs quickly and checks that a late reply cannot
 * bring back an earlier tab.
 */
package com.brameria.pedometer.menu;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.integraldetail.activity.IntegralDetailActivity;
import com.brameria.pedometer.integraldetail.dialog.NonCompleteCalendarDialog;
import com.brameria.pedometer.main.activity.MainActivity;

public class IntegralDetailTest extends AppTestCase {

	/** wangfang's only walks: two days four months ago. */
	private final LocalDate month = LocalDate.now().minusMonths(4);

	@Before
	public void walks() {
		// Existing uid 3 records are dropped so the totals below come only from these two walks.
		server.store.records.removeIf(r -> r.getString("uid").equals("3"));
		walk(month.withDayOfMonth(5), 3500);
		// Days 5 and 20 exist in every month, so any current date gives valid seeds.
		walk(month.withDayOfMonth(20), 8000);
	}

	@Test
	public void pointsByDayMonthSeasonAndYearAndTheMonthCalendar() throws Exception {
		IntegralDetailActivity detail = open();
		String ym = month.toString().substring(0, 7);
		// Three cells per row, newest day first: 3500 m shows as 3.50 km for 1 point and 8000 m as
		// 8.00 km for 4, so the month sums to 5 points over 2 days.
		assertEquals(Arrays.asList("日期", "里程(km)", "积分", ym + "-20", "8.00", "4", ym + "-05", "3.50", "1"), cells(detail, "日期"));

		detail.findViewById(R.id.rl_month).performClick();
		assertEquals(Arrays.asList("月份", "积分", "走步天数", ym, "5", "2"), cells(detail, "月份"));
		// the days cell of the month opens its calendar: the month's days with the kilometres walked
		GridView grid = (GridView) detail.findViewById(R.id.gv_date);
		// Position 5 comes after the three headers, the month and its points, so it is the
		// walking-days cell.
		grid.getAdapter().getView(5, null, grid).findViewById(R.id.tv_table).performClick();
		final Dialog[] calendar = new Dialog[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				calendar[0] = ShadowDialog.getLatestDialog();
				return calendar[0] instanceof NonCompleteCalendarDialog && calendar[0].isShowing();
			}
		});
		GridView days = (GridView) calendar[0].findViewById(R.id.alertdialog_date);
		// getValue runs from Monday 1 to Sunday 7, so % 7 makes Sunday 0. In a Sunday-first grid
		// that is the number of blank cells before day 1: a month starting on a Wednesday has 3
		// blanks and puts day 5 at position 7.
		int blanks = month.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
		assertEquals(Arrays.asList("5", "3.50"), day(days, blanks + 4));
		assertEquals(Arrays.asList("6", ""), day(days, blanks + 5));
		assertEquals(Arrays.asList("20", "8.00"), day(days, blanks + 19));
		assertEquals(0, days.getAdapter().getCount() % 7);

		detail.findViewById(R.id.rl_season).performClick();
		// (month + 2) / 3 maps months 1 to 3 to quarter 1, 4 to 6 to quarter 2, and so on; May
		// gives 7 / 3 = 2.
		String season = month.getYear() + "年第" + ((month.getMonthValue() + 2) / 3) + "季度";
		assertEquals(Arrays.asList("季度", "积分", "走步天数", season, "5", "2"), cells(detail, "季度"));
		detail.findViewById(R.id.rl_year).performClick();
		assertEquals(Arrays.asList("年份", "积分", "走步天数", String.valueOf(month.getYear()), "5", "2"), cells(detail, "年份"));
	}

	@Test
	public void onlyTheLastChosenTabIsShown() throws Exception {
		IntegralDetailActivity detail = open();
		cells(detail, "日期");
		detail.findViewById(R.id.rl_month).performClick();
		detail.findViewById(R.id.rl_year).performClick();
		assertEquals("年份", cells(detail, "年份").get(0));
		MenuTest.settleRequests();
		// Checked again after MenuTest.settleRequests, so a month reply that arrives late cannot
		// replace the year table.
		assertEquals("年份", cells(detail, "年份").get(0));
	}

	private IntegralDetailActivity open() throws Exception {
		MainActivity main = MenuTest.menuOf(login("wangfang", "abc123", true));
		MenuTest.row(main, 1).performClick();
		return follow(main);
	}

	private void walk(LocalDate day, int metres) {
		// Steps and calories come from the metres by integer arithmetic: 3500 m gives 4666 steps
		// and 175000 calories.
		server.store.records.add(new JSONObject().fluentPut("uid", "3").fluentPut("date", day.toString()).fluentPut("miles", metres)
				.fluentPut("steps", metres * 4 / 3).fluentPut("calorie", metres * 50).fluentPut("speed", "0").fluentPut("type", "1"));
	}

	/** The table's cells once the reply for the tab whose first header is given has arrived. */
	private static List<String> cells(IntegralDetailActivity detail, final String header) throws Exception {
		final GridView grid = (GridView) detail.findViewById(R.id.gv_date);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waiting for the requested header keeps the previous tab's table from being read
				// as the new one.
				return grid.getAdapter().getCount() > 0 && header.equals(grid.getAdapter().getItem(0));
			}
		});
		List<String> cells = new ArrayList<String>();
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			cells.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.tv_table)).getText().toString());
		}
		return cells;
	}

	private static List<String> day(GridView days, int position) {
		View cell = days.getAdapter().getView(position, null, days);
		return Arrays.asList(((TextView) cell.findViewById(R.id.date)).getText().toString(),
				((TextView) cell.findViewById(R.id.data)).getText().toString());
	}
}
