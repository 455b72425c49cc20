/*
 * Tests of the member awards area reached from the "mine" tab. awards logs in through VipCase's
 * mineTab, keeps the MainActivity in a field and follows the screen the tapped entry starts. The
 * tests then drive the rules web page, the daily and advanced tasks, the ranking shortcut and the
 * exchange entry. Several tests edit the test server's store before logging in, and network loss
 * is simulated through the shadow ConnectivityManager.
 */
package com.brameria.pedometer.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.main.activity.MainActivity;

public class AwardTest extends VipCase {

	/**
	 * Set by awards; the ranking and normal-user tests read it again after the awards screen has
	 * opened.
	 */
	private MainActivity main;

	/** The member awards screen from the "mine" tab (会员服务 on the common one). */
	private Activity awards(String name, boolean member) throws Exception {
		main = mineTab(name, member);
		// Members enter through ll_member_award in the vip panel, other users through rl_service
		// in the common panel.
		main.findViewById(member ? R.id.view_vip : R.id.view_commun).findViewById(member ? R.id.ll_member_award : R.id.rl_service)
				.performClick();
		return follow(main);
	}

	private static String page(Activity rules) {
		// The last address handed to the rules screen's WebView.
		return shadowOf((WebView) rules.findViewById(R.id.web_inteagl)).getLastLoadedUrl();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the screen's title bar stops its progress: the reply has been shown. */
	private static Activity answered(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Anything other than VISIBLE, GONE or INVISIBLE, counts as answered.
				return a.findViewById(R.id.ll_title_progressbar).getVisibility() != View.VISIBLE;
			}
		});
		return a;
	}

	@Test
	public void pointsRulesPageOnlineThenItsSavedCopyThenTheAssetPage() throws Exception {
		Activity awards = awards("zhangwei", true);
		final Activity rules = open(awards, R.id.rl_intragl_method);
		// The copy of the rules page that the screen saves in the app's files directory.
		final File copy = new File(rules.getFilesDir(), "score1.html");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ("file://" + copy).equals(page(rules));
			}
		});
		assertTrue(new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8).contains("会员积分办法"));
		// online, but the page can't be fetched: the saved copy is shown
		SoftApplication.inteaglVip += ".missing";
		final Activity failed = open(awards, R.id.rl_intragl_method);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ("file://" + copy).equals(page(failed));
			}
		});
		assertTrue(new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8).contains("会员积分办法"));
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// Offline, the saved copy is loaded directly.
		assertEquals("file://" + copy, page(open(awards, R.id.rl_intragl_method)));
		copy.delete();
		// Once the copy is deleted, the bundled asset page is the last fallback.
		assertEquals("file:///android_asset/score1.html", page(open(awards, R.id.rl_intragl_method)));
	}

	@Test
	public void dailyTasksLeadToTheAdvancedTasksAndTheirDetails() throws Exception {
		// a pool of two: today's pair whatever the date
		JSONObject post = server.store.tasks.get(1), circles = server.store.tasks.get(4);
		// Tasks 1 and 4 become the whole pool, so the daily pair is fixed.
		server.store.tasks.clear();
		server.store.tasks.add(post);
		server.store.tasks.add(circles);
		Activity daily = answered(open(awards("zhangwei", true), R.id.rl_task));
		// The basic task counts as done from today's seeded record; the advanced one does not.
		assertEquals("已完成", text(daily, R.id.award_tv_standard));
		assertEquals("未完成", text(daily, R.id.award_tv_advance));
		Activity advanced = open(daily, R.id.award_rl_advance);
		waitShown(advanced, "查看走步圈1次");
		assertEquals("在晒场发布一条动态", text(advanced, R.id.tv_task_one));
		assertEquals("打开走步圈查看最新最热的圈子。", text(open(advanced, R.id.award_rl_two), R.id.tv_taskdetail).trim());
	}

	@Test
	public void pointsRankingShortcutShowsTheRankTab() throws Exception {
		Activity awards = awards("zhangwei", true);
		awards.findViewById(R.id.rl_integral_rank).performClick();
		// Lets the main activity run the work the shortcut posted before its title is checked.
		shadowOf(main.getMainLooper()).idle();
		assertTrue(awards.isFinishing());
		assertEquals("排名", ((TextView) main.mainTitle.findViewById(R.id.txt_header_title)).getText().toString());
	}

	@Test
	public void advancedTasksWaitForTheBasicTask() throws Exception {
		// Iterates an array copy, so removing from the list inside the loop raises no
		// ConcurrentModificationException.
		for (JSONObject r : server.store.records.toArray(new JSONObject[0]))
			if (r.getString("uid").equals("1") && r.getString("date").equals(LocalDate.now().toString()))
				server.store.records.remove(r);
		Activity daily = answered(open(awards("zhangwei", true), R.id.rl_task));
		assertEquals("未完成", text(daily, R.id.award_tv_standard));
		// Clears the started-activity queue, so the null check below sees only what the tap
		// starts.
		forgetStarted(daily);
		daily.findViewById(R.id.award_rl_advance).performClick();
		assertEquals("请先上传基础任务3公里!", tip());
		assertNull(shadowOf(daily).getNextStartedActivity());
	}

	@Test
	public void normalUserGetsNoExchangeNorAdvancedTasks() throws Exception {
		Activity awards = awards("lina", false);
		assertEquals("我的服务", text(awards, R.id.txt_header_title));
		forgetStarted(awards);
		awards.findViewById(R.id.rl_award_convert).performClick();
		assertEquals("此功能尚未开通，敬请期待", tip());
		assertNull(shadowOf(awards).getNextStartedActivity());
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// Offline, the common user's rules fall back to score0.html.
		assertEquals("file:///android_asset/score0.html", page(open(awards, R.id.rl_intragl_method)));
		// The score in the main menu opens the same daily tasks screen for a common user.
		Activity daily = open(main, R.id.menu_tv_getScore); // the menu's score
		daily.findViewById(R.id.award_rl_advance).performClick();
		assertEquals("您不是工会会员，无法进行进阶任务", tip());
	}
}
