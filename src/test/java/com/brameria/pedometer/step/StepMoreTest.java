/*
 * Each test logs in, or enters as a guest, lets the step page settle through StepTest.settle, and
 * then calls more to click one popup row. Before the click, more drains the shadow's queues of
 * started activities and of started and stopped services, so each check sees only what that row
 * caused. Results are read from the fake server store, toast tips, files written to storage and
 * intents captured by Robolectric shadows. Screens the app starts are built with follow, and the
 * music service is driven by calling onStartCommand by hand.
 */
package com.brameria.pedometer.step;

import static com.brameria.pedometer.step.StepTest.settle;
import static com.brameria.pedometer.step.StepTest.text;
import static com.brameria.pedometer.step.StepTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.main.stepservice.PlayerService;

/** The step page's "more" popup: cloud track images, share, music. */
public class StepMoreTest extends AppTestCase {

	@Test
	public void trackImageGoesToTheCloudAndComesBackByDate() throws Exception {
		MainActivity main = login("zhangwei", "abc123", true);
		settle();
		more(main, R.id.more_ll_upload);
		// The upload and its confirmation tip arrive separately, so each is polled.
		waitFor(() -> server.store.trackImages.size() == 1);
		waitFor(() -> "轨迹图已保存到云端".equals(tip()));
		more(main, R.id.more_ll_download);
		Activity select = follow(main);
		select.findViewById(R.id.select_rl_date).performClick();
		Activity date = follow(select);
		View calendar = date.findViewById(R.id.calendar);
		Calendar c = Calendar.getInstance();
		// Counts cells from the top-left of the date grid, with the weekday header taken as the
		// first of seven equal rows. Example: day 13 in a month whose 1st is a Saturday gives cell
		// 13-1+6 = 18, which is column 4 and week 2. The tap is then at 4.5/7 of the width and
		// 3.5/7 of the height.
		int cell = c.get(Calendar.DAY_OF_MONTH) - 1 + firstWeekday(c);
		float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7, y = (cell / 7 + 1.5f) * calendar.getHeight() / 7;
		long t = SystemClock.uptimeMillis();
		calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		assertTrue(date.isFinishing());
		// Tapping a date finishes the picker at once. Robolectric does not deliver activity
		// results by itself, so the picker's result code and intent are handed to the select
		// screen here.
		shadowOf(select).receiveResult(date.getIntent(), shadowOf(date).getResultCode(), shadowOf(date).getResultIntent());
		// The date the server stored with the image must be the one picked and shown.
		String today = server.store.trackImages.get(0).getString("date");
		assertEquals(today, text(select, R.id.select_dateValue));
		select.findViewById(R.id.select_query).performClick();
		Activity cloud = follow(select);
		// One image page, one indicator dot, and the cloud_tv text stays gone.
		waitFor(() -> ((ViewGroup) cloud.findViewById(R.id.cloud_vp)).getChildCount() == 1);
		assertEquals(1, ((ViewGroup) cloud.findViewById(R.id.ll_points)).getChildCount());
		assertEquals(View.GONE, cloud.findViewById(R.id.cloud_tv).getVisibility());
	}

	@Test
	public void sharingTheDaysWalkEarnsTheShareTask() throws Exception {
		// Keeps only tasks of types 1 and 4, so the share yields a single task record of type 4.
		server.store.tasks.removeIf(x -> x.getIntValue("type") != 1 && x.getIntValue("type") != 4);
		MainActivity main = login("zhangwei", "abc123", true);
		settle();
		more(main, R.id.more_ll_share);
		// The share writes a screenshot file before it starts the chooser.
		waitFor(() -> SoftApplication.softApplication.getScreenImagePath() != null);
		assertTrue(new File(SoftApplication.softApplication.getScreenImagePath()).length() > 0);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("来自:健步走APP", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("image/*", send.getType());
		// the user picks WeChat: the chooser reports the app chosen, as the system's does
		IntentSender chosen = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
		// Sends the chosen-component extra through the chooser's IntentSender, the way the system
		// reports the choice. The task record appears only after this report.
		chosen.sendIntent(main, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")), null, null);
		waitFor(() -> server.store.taskRecords.size() == 1);
		assertEquals(4, server.store.taskRecords.get(0).getIntValue("type"));
	}

	@Test
	public void guestGetsTipsInsteadOfUploadsSharesAndDownloads() throws Exception {
		// Without a login the main screen starts the login screen, which follow builds.
		// login_switchToNone then enters as a guest.
		Activity login = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
		login.findViewById(R.id.login_switchToNone).performClick();
		hostStepService();
		MainActivity main = follow(login);
		settle();
		more(main, R.id.more_ll_upload);
		assertEquals("游客不能上传数据，请先登录", tip());
		more(main, R.id.more_ll_share);
		assertEquals("游客不能分享，请先登录", tip());
		more(main, R.id.more_ll_download);
		assertEquals("游客不能下载数据，请先登录", tip());
		// Starting and then stopping a walk as a guest ends with a tip instead of an upload.
		main.findViewById(R.id.pedometer_start).performClick();
		main.findViewById(R.id.pedometer_start).performClick();
		assertEquals("游客不可以上传里程", tip());
		// None of these actions started a screen, and no track image reached the server.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(server.store.trackImages.isEmpty());
	}

	@Test
	public void musicIsDownloadedThenPlayedPausedAndNext() throws Exception {
		MainActivity main = login("zhangwei", "abc123", true);
		settle();
		main.findViewById(R.id.rb_tab_service).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Drains the activities left over from the login and the tab switch, so follow picks up
		// the download screen.
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		main.findViewById(R.id.rl_music_down).performClick();
		Activity download = follow(main);
		ListView list = (ListView) download.findViewById(R.id.xListView);
		// More than 3 entries means header, footer and at least two songs.
		waitFor(() -> list.getAdapter().getCount() > 3);
		View first = list.getAdapter().getView(1, null, list);
		list.getAdapter().getView(2, null, list);
		first.findViewById(R.id.iv_download).performClick();
		// Robolectric starts with external storage unmounted, so the first download gets the
		// no-storage tip. Mounting it lets download-all write the files.
		assertEquals("没有储存卡", tip());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		download.findViewById(R.id.iv_downall).performClick();
		File dir = new File(Environment.getExternalStorageDirectory(), "PedometerMusic");
		File a = new File(dir, "晨跑节奏.mp3"), b = new File(dir, "轻快步伐.mp3");
		waitFor(() -> a.length() > 0 && b.length() > 0 && "下载成功".equals(tip()));
		download.finish();
		main.findViewById(R.id.rb_tab_step).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		more(main, R.id.more_ll_music);
		Activity play = follow(main);
		ListView songs = (ListView) play.findViewById(R.id.xListView);
		// Robolectric records startService calls without running the service, so the service is
		// built here and tap feeds it the recorded intent.
		PlayerService player = Robolectric.buildService(PlayerService.class).create().get();
		for (File f : new File[] { a, b })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play, Uri.fromFile(f)), new ShadowMediaPlayer.MediaInfo(3000, 0));
		Intent sent = tap(songs, "晨跑节奏", player);
		// The first tap sends MSG 0 with the file URL. Tapping the same song again sends MSG 1
		// with ISSAME set, and another song sends its own URL.
		assertEquals(0, sent.getIntExtra("MSG", -1));
		assertEquals(Uri.fromFile(a).toString(), sent.getStringExtra("url"));
		sent = tap(songs, "晨跑节奏", player);
		assertEquals(1, sent.getIntExtra("MSG", -1));
		assertTrue(sent.getBooleanExtra("ISSAME", false));
		sent = tap(songs, "轻快步伐", player);
		assertEquals(Uri.fromFile(b).toString(), sent.getStringExtra("url"));
		// Advancing the looper past the 3000 ms length lets the current track finish. The play
		// screen has then stopped PlayerService and stored the string "null" under name.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(PlayerService.class.getName(), shadowOf(play).getNextStoppedService().getComponent().getClassName());
		assertEquals("null", play.getSharedPreferences("MusicPlayActivity", Context.MODE_PRIVATE).getString("name", ""));
	}

	/** Taps the song's row in the list and hands what the screen sent to the player, as the system would. */
	private static Intent tap(ListView songs, String name, PlayerService player) {
		// Scans rows 1 to count minus 2, skipping header and footer, and clicks every row whose
		// title matches.
		for (int i = 1; i < songs.getAdapter().getCount() - 1; i++)
			if (text(songs.getAdapter().getView(i, null, songs), R.id.txt_song).equals(name))
				songs.performItemClick(null, i, 0);
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Hands the intent the click sent to the service, which is the step Robolectric leaves
		// out.
		player.onStartCommand(sent, 0, 1);
		return sent;
	}

	/** Taps the title's "more" image, then the popup's row (after forgetting what was started before). */
	private static void more(MainActivity main, int row) {
		// The empty-bodied loop empties all three shadow queues, so nothing started earlier is
		// mistaken for this row's result.
		while (shadowOf(main).getNextStartedActivity() != null || shadowOf(main).getNextStartedService() != null
				|| shadowOf(main).getNextStoppedService() != null)
			;
		main.findViewById(R.id.rl_right_img).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
		// Idling lets the row's posted work run before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Cells before the 1st in the calendar's first week (weeks start on Sunday). */
	private static int firstWeekday(Calendar c) {
		Calendar first = (Calendar) c.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK counts Sunday as 1, so subtracting SUNDAY gives 0 when the 1st is a Sunday
		// and 6 when it is a Saturday.
		return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}
}
