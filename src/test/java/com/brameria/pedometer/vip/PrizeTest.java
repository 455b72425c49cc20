/*
 * Tests of the prize exchange screens. qualify seeds 20 days of 3.5 km for user 1 in this or the
 * previous month. exchange waits until the month image shows the expected state, and packages
 * opens the month's gift packages once three rows are listed. The tests then claim a package, open
 * the history and all-prize details, and check what the server's store records: exchanges and
 * prize stock.
 */
package com.brameria.pedometer.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.R;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.vipserver.dialog.GiftExchangeResultDialog;

public class PrizeTest extends VipCase {

	/**
	 * The first seven characters of an ISO date, yyyy-MM.
	 */
	private static final String THIS_MONTH = LocalDate.now().toString().substring(0, 7),
			LAST_MONTH = LocalDate.now().minusMonths(1).toString().substring(0, 7);

	/** zhangwei walks 3.5 km on the first 20 days of this month (back 0) or of the last one (back 1). */
	private void qualify(int back) {
		// The first day of the month `back` months ago. The 20 records cover that day and the 19
		// after it.
		LocalDate first = LocalDate.now().withDayOfMonth(1).minusMonths(back);
		for (int d = 0; d < 20; d++)
			server.store.records.add(new JSONObject().fluentPut("uid", "1").fluentPut("date", first.plusDays(d).toString())
					.fluentPut("miles", 3500).fluentPut("steps", 4700).fluentPut("calorie", 160000).fluentPut("speed", "0").fluentPut("type", "1"));
	}

	/** The prize exchange screen, from the member awards, once it shows the month's state. */
	private Activity exchange(final int monthImage) throws Exception {
		MainActivity main = mineTab("zhangwei", true);
		final Activity exchange = open(open(main, R.id.ll_member_award), R.id.rl_award_convert);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The month image's drawable resource is how the screen shows the month's
				// qualification.
				return image(exchange, R.id.award_iv_month) == monthImage;
			}
		});
		return exchange;
	}

	private static int image(Activity a, int id) {
		// The resource id the image's drawable was created from.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The gift package screen of the month, once its past packages are listed. */
	private static Activity packages(Activity exchange) throws Exception {
		final Activity packages = open(exchange, R.id.award_rl_month);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) packages.findViewById(R.id.listview)).getCount() == 3; // header, last month, footer
			}
		});
		return packages;
	}

	@Test
	public void exchangesThisMonthsGiftPackage() throws Exception {
		qualify(0);
		qualify(1);
		// Both months qualify: this month's image is award_yhq, while the year's state is
		// award_no.
		Activity exchange = exchange(R.drawable.award_yhq);
		assertEquals(R.drawable.award_no, image(exchange, R.id.award_iv_year));
		Activity packages = packages(exchange);
		assertEquals("当月奖品", text(packages.getWindow().getDecorView(), R.id.current_date));
		// Row 1 of the list is last month's package.
		assertEquals(LAST_MONTH, text(row((ListView) packages.findViewById(R.id.listview), 1), R.id.date));
		packages.findViewById(R.id.iv_exchange_awarddetail).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof GiftExchangeResultDialog;
			}
		});
		JSONObject got = server.store.exchanges.get(0);
		assertEquals(THIS_MONTH, got.getString("prizeDate"));
		assertEquals(1, got.getIntValue("prizeType"));
		// Claiming takes one from the prize's stock, leaving 49.
		assertEquals(49, server.store.prizes.get(0).getIntValue("stocks"));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		// Confirming the result dialog closes the packages screen.
		assertTrue(packages.isFinishing());
	}

	@Test
	public void historyAndAllPrizesOpenTheirDetails() throws Exception {
		// An earlier exchange with a code, for the history list to show.
		server.store.exchanges.add(new JSONObject().fluentPut("id", 7).fluentPut("uid", "1").fluentPut("prizeType", 1).fluentPut("prizeDate", "2016-05")
				.fluentPut("prizeId", 1).fluentPut("code", "JB12345678").fluentPut("awardTime", "2016-06-01 10:00:00").fluentPut("status", 0));
		Activity exchange = exchange(R.drawable.award_no);
		Activity history = open(exchange, R.id.rl_right_img);
		waitShown(history, "JB12345678");
		assertTrue(shown(history).contains("运动水杯"));
		tapRow((ListView) history.findViewById(R.id.awd_his_lv), 1);
		final Activity detail = follow(history);
		waitShown(detail, "运动水杯");
		// The detail shows the prize's expiry date.
		assertEquals("2030-12-31", text(detail.getWindow().getDecorView(), R.id.tv_timenum_awarddetail));

		Activity all = open(exchange, R.id.award_rl_allprize);
		waitShown(all, "健身年卡");
		// Opens the first cell of the yearly prize grid.
		tapRow((AdapterView<?>) all.findViewById(R.id.awd_y_gv), 0);
		Activity prize = follow(all);
		assertEquals("健身年卡", text(prize.getWindow().getDecorView(), R.id.tv_tital_awarddetail));
		assertEquals("年度奖励", text(prize.getWindow().getDecorView(), R.id.tv_txt_dingwei));
	}

	@Test
	public void packagesNeedQualifyingDaysAndGoOnce() throws Exception {
		qualify(1);
		Activity exchange = exchange(R.drawable.award_lis); // last month's only
		forgetStarted(exchange);
		exchange.findViewById(R.id.award_rl_season).performClick(); // none
		// With no qualifying quarter, the season entry starts nothing.
		assertNull(shadowOf(exchange).getNextStartedActivity());
		Activity packages = packages(exchange);
		assertEquals("无当月抽奖资格", text(packages.getWindow().getDecorView(), R.id.current_date));
		// Without this month's qualification, its row is hidden and the header says so.
		assertEquals(View.GONE, packages.findViewById(R.id.rl_current).getVisibility());
		final ListView lv = (ListView) packages.findViewById(R.id.listview);
		row(lv, 1).findViewById(R.id.get_prized).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof GiftExchangeResultDialog;
			}
		});
		assertEquals(LAST_MONTH, server.store.exchanges.get(0).getString("prizeDate"));
		ShadowDialog.getLatestDialog().dismiss();
		// A second claim of the same package is refused with a tip and adds no exchange.
		row(lv, 1).findViewById(R.id.get_prized).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "该期奖品已兑换".equals(tip());
			}
		});
		assertEquals(1, server.store.exchanges.size());
	}
}
