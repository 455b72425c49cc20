/*
 * Tests of the ranking tab: personal rankings by period, organisation rankings by type with
 * search, the row detail screen, screenshot sharing, paging, a failed refresh, and a refresh after
 * a profile save. It also offers public static helpers that the other test classes import. rows
 * polls a ListView until its data rows show exact texts, row and click drive the adapter and the
 * item-click path, and text reads a TextView. started drains the application's queue of started
 * activities to find a class or action, and open builds that activity through Robolectric. Before
 * each test the records are rebuilt relative to the store's clock, so the period boundaries hold
 * on any run date.
 */
package com.brameria.pedometer.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.mine.activity.ActivityAlertPersonInfo;
import com.brameria.pedometer.mine.activity.PersonInfoActivity;
import com.brameria.pedometer.rank.activity.RankItemDetailActivity;
import com.brameria.pedometer.widget.XlistView.XListView;

public class RankTest extends AppTestCase {

	/** zhangwei: 5 credits in all, 1 this week/month (the rest over a year ago); wangfang 4 today; lina 2 today. */
	@Before
	public void records() {
		// Today comes from the store's clock, so a class that pins the clock gets dates that
		// match.
		LocalDate today = LocalDate.now(server.store.clock);
		server.store.records.clear();
		record("1", today.minusDays(400), 8000);
		record("1", today, 3000);
		// For the other two accounts, 8000 earns 4 credits and 6000 earns 2, as the class comment
		// counts them.
		record("3", today, 8000);
		record("2", today, 6000);
	}

	private void record(String uid, LocalDate day, long miles) {
		server.store.records.add(new JSONObject().fluentPut("uid", uid).fluentPut("date", day.toString()).fluentPut("miles", miles));
	}

	@Test
	public void memberRanksPeopleAndOrganisationsByPeriod() throws Exception {
		MainActivity main = openRanking("zhangwei", true);
		// A member first sees the total ranking: 8000 plus 3000 gives 5 credits.
		rows(main, "zhangwei", "5", "wangfang", "4");
		assertEquals("5", text(main, R.id.tv_mycredits));
		assertEquals("1", text(main, R.id.tv_myranking));
		assertEquals("排名", text(main, R.id.tv_myranking_below));

		// Periods are picked from a popup. popup reads the latest PopupWindow shown, so it must
		// come right after the click that opens it.
		main.findViewById(R.id.rl_today).performClick();
		popup(R.id.tv_month).performClick();
		assertEquals("月排名", text(main, R.id.tv_today_title));
		rows(main, "wangfang", "4", "zhangwei", "1");
		// My rank updates separately from the list, so it is polled instead of read at once.
		waitFor(shows(main, R.id.tv_myranking, "2"));
		assertEquals("1", text(main, R.id.tv_mycredits));

		main.findViewById(R.id.rl_personal).performClick();
		popup(R.id.tv_personal).performClick();
		assertEquals("总排名", text(main, R.id.tv_today_title));
		rows(main, "zhangwei", "5", "wangfang", "4");
		waitFor(shows(main, R.id.tv_myranking, "1"));
		assertEquals("5", text(main, R.id.tv_mycredits));

		main.findViewById(R.id.rl_personal).performClick();
		// An organisation ranking needs two popup choices, the kind and then the level. The user
		// info bar is hidden for organisations.
		popup(R.id.rl_orginazation).performClick();
		popup(R.id.tv_country).performClick();
		assertEquals("区县总工会", text(main, R.id.tv_personal_title));
		assertEquals("总排名", text(main, R.id.tv_today_title));
		assertEquals(View.GONE, main.findViewById(R.id.rankUserInfoView).getVisibility());
		// Each organisation row carries three texts: name, label and score.
		rows(main, "东城区总工会", "总积分", "4", "西城区总工会", "总积分", "0");

		((EditText) main.findViewById(R.id.et_org_name)).setText("西城");
		main.findViewById(R.id.iv_search).performClick();
		rows(main, "西城区总工会", "总积分", "0");
	}

	@Test
	public void rowOpensThePersonAndShareSendsTheScreenshot() throws Exception {
		MainActivity main = openRanking("zhangwei", true);
		rows(main, "zhangwei", "5", "wangfang", "4");
		// Position 2 is the second data row (the header sits at 0), here the other account's row.
		click(list(main), 2);
		Activity detail = open(RankItemDetailActivity.class);
		List<String> t = new ArrayList<String>();
		// Gathers the text of every view under the decor view, so the check does not depend on
		// single view ids.
		texts(detail.getWindow().getDecorView(), t);
		// The trailing space in the birthday text is part of what the screen shows.
		assertTrue(t.toString(), t.containsAll(Arrays.asList("wangfang", "积分：4", "女", "160cm/55kg", "1978-07-20 ", "8.0km")));

		// rl_right_img on the ranking title writes a screenshot to a file and starts a chooser
		// that wraps an ACTION_SEND intent.
		main.findViewById(R.id.rl_right_img).performClick();
		Intent chooser = started(Intent.ACTION_CHOOSER);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String shot = SoftApplication.softApplication.getScreenImagePath();
		assertTrue(shot, shot.endsWith("健步121排名截图.png") && new File(shot).length() > 0);
	}

	@Test
	public void normalUserRanksAmongNormalUsersByTotalOrMonth() throws Exception {
		// Type 0 puts the account among the normal users. Its only record is 400 days old, so it
		// counts 4 in total and 0 for the month.
		server.store.users.add(new JSONObject().fluentPut("uid", "9").fluentPut("username", "zhaolei").fluentPut("type", 0));
		record("9", LocalDate.now(server.store.clock).minusDays(400), 8000);
		MainActivity main = openRanking("lina", false);
		assertEquals(View.VISIBLE, main.findViewById(R.id.normalUserTopView).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.vipUserTopView).getVisibility());
		rows(main, "zhaolei", "4", "lina", "2");
		waitFor(shows(main, R.id.tv_myranking, "2"));
		// on screen: the tabs leave room for the list and my rank
		shadowOf(Looper.getMainLooper()).idle();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list(main).getChildCount(); i++)
			texts(list(main).getChildAt(i), shown);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("zhaolei", "4", "lina", "2")));
		assertTrue(main.findViewById(R.id.rankUserInfoView).getHeight() > 0);

		main.findViewById(R.id.tv_normal_month).performClick();
		rows(main, "lina", "2", "zhaolei", "0");
		waitFor(shows(main, R.id.tv_myranking, "1"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_normal_month).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.iv_normal_today).getVisibility());
	}

	@Test
	public void moreRowsLoadOnRequestAndAFailedRefreshShowsTheError() throws Exception {
		// Adds eleven members, uids 10 to 20, which pushes the ranking past one page.
		for (int i = 10; i < 21; i++)
			server.store.users.add(new JSONObject().fluentPut("uid", "" + i).fluentPut("username", "u" + i).fluentPut("type", 1));
		MainActivity main = openRanking("zhangwei", true);
		// The first page holds 10 data rows plus header and footer, 12 in all. After loading more,
		// all 13 members show, 15 in all.
		waitFor(() -> list(main).getCount() == 12);
		// Clicking the footer at position 11 asks for the next page. When no rows remain, the tip
		// says loading is finished.
		row(list(main), 11).performClick();
		waitFor(() -> list(main).getCount() == 15);
		assertEquals("数据加载完毕", tip());

		// Appending a path to the server address makes the later requests fail at the fake server,
		// which brings up the app's server-error tip.
		SoftApplication.softApplication.getAppInfo().serverAddress += "/down";
		XListView lv = (XListView) list(main);
		// Down, a 390-pixel move down, then up act out a pull to refresh on the XListView.
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
		waitFor(() -> "服务器异常，请稍后再试".equals(tip()));
		// A count of 2 is only header and footer: the failed refresh left no data rows.
		assertEquals(2, list(main).getCount());
	}

	@Test
	public void emptySearchListsTheWholeTypeAndAnUnknownNameNone() throws Exception {
		MainActivity main = openRanking("zhangwei", true);
		main.findViewById(R.id.rl_personal).performClick();
		popup(R.id.rl_orginazation).performClick();
		popup(R.id.tv_block).performClick();
		rows(main, "东华门街道工会", "总积分", "4", "什刹海街道工会", "总积分", "0");

		((EditText) main.findViewById(R.id.et_org_name)).setText("不存在的工会");
		main.findViewById(R.id.iv_search).performClick();
		// An unknown name lists nothing and clears the field. Searching again with the empty field
		// lists the whole kind again.
		rows(main);
		assertEquals("", text(main, R.id.et_org_name));

		main.findViewById(R.id.iv_search).performClick();
		rows(main, "东华门街道工会", "总积分", "4", "什刹海街道工会", "总积分", "0");
	}

	@Test
	public void profileSaveRefreshesTheRanking() throws Exception {
		MainActivity main = openRanking("zhangwei", true);
		rows(main, "zhangwei", "5", "wangfang", "4");
		// Yesterday's 8000 adds 4 credits to the total, so 5 becomes 9 once the ranking reloads
		// after the profile save.
		record("1", LocalDate.now(server.store.clock).minusDays(1), 8000);
		main.findViewById(R.id.menu_civ_head).performClick();
		// The head opens the profile, its right image opens the edit screen, and that screen's
		// right text saves.
		open(PersonInfoActivity.class).findViewById(R.id.rl_right_img).performClick();
		open(ActivityAlertPersonInfo.class).findViewById(R.id.ll_right_txt).performClick();
		rows(main, "zhangwei", "9", "wangfang", "4");
		waitFor(shows(main, R.id.tv_mycredits, "9"));
	}

	private MainActivity openRanking(String name, boolean member) throws Exception {
		MainActivity main = login(name, "abc123", member);
		main.findViewById(R.id.rb_tab_rank).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static ListView list(Activity main) {
		return (ListView) main.findViewById(R.id.listview);
	}

	private static void rows(Activity main, String... expected) throws Exception {
		rows(list(main), expected);
	}

	/** Waits until the list's rows (past its header, before its footer) show these texts. */
	public static void rows(ListView lv, String... expected) throws Exception {
		// seen is rebuilt on every poll. If waitFor gives up, assertEquals reports the last rows
		// seen against the wanted ones, so the failure is readable.
		List<String> want = Arrays.asList(expected), seen = new ArrayList<String>();
		try {
			waitFor(() -> {
				seen.clear();
				// Rows 1 to count minus 2 are read, which skips the header at 0 and the footer at
				// the end.
				for (int i = 1; i < lv.getCount() - 1; i++)
					texts(row(lv, i), seen);
				return seen.equals(want);
			});
		} catch (AssertionError e) {
			assertEquals(want, seen);
		}
	}

	/** The view the list's adapter gives for a position. */
	public static View row(ListView lv, int position) {
		// Builds the row through the adapter instead of reading the list's laid-out children, so
		// it does not depend on layout.
		return lv.getAdapter().getView(position, null, lv);
	}

	/** Taps a row as the list would. */
	public static void click(ListView lv, int position) {
		// The id passed is position minus one: the data index once the header at 0 is skipped.
		lv.performItemClick(row(lv, position), position, position - 1);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Callable<Boolean> shows(Activity a, int id, String s) {
		return () -> s.equals(text(a, id));
	}

	/** The next screen the app started with this class name (or action), skipping others it started meanwhile (the guide page). */
	public static Intent started(String name) throws Exception {
		// A one-element array lets the lambda store the match it finds.
		Intent[] hit = new Intent[1];
		waitFor(() -> {
			// The loop consumes intents as it reads them, so any that do not match are dropped
			// from the queue. Intents with a component match by class name; those without one,
			// such as a chooser, match by action.
			for (Intent i; hit[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				if (name.equals(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction()))
					hit[0] = i;
			return hit[0] != null;
		});
		return hit[0];
	}

	/** Starts, as the system would, the screen of this class the app started. */
	public static <T extends Activity> T open(Class<T> cls) throws Exception {
		// setup drives the new activity through create, start and resume until it is visible.
		return Robolectric.buildActivity(cls, started(cls.getName())).setup().get();
	}

	/** A view of the pop-up the ranking shows last. */
	private static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

}
