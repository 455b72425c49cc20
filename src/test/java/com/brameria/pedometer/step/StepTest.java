/*
 * Robolectric tests of the step page. Each test logs in, lets startup settle, then feeds simulated
 * GPS fixes through the shadow LocationManager while moving the main looper's clock forward. It
 * then checks the figures on screen, the day's cache row in the database and the records the test
 * server holds. walk, fix and metres share the lat field and the same 0.00009-degree steps, so the
 * distance a test expects is computed the same way the walk is sent. CityGeocoder stands in for
 * the platform geocoder, so every fix resolves to the city in its static field; inBeijing resets
 * that field before each test.
 */
package com.brameria.pedometer.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.db.DBDao;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.main.dialog.LookTaskInfoDialog;
import com.brameria.pedometer.main.dialog.PlayDistanceTooLittleDialog;
import com.brameria.pedometer.main.dialog.UserCurrentPlayDataDialog;
import com.brameria.pedometer.main.view.MyMap;
import com.brameria.pedometer.widget.mine.LazyViewPager;

/**
 * The step page. GDLocation runs on the looper's clock (instrumented), so a walk of ten-metre
 * fixes five seconds apart is 2 m/s; the device's geocoder names the city of every fix.
 */
@Config(instrumentedPackages = "com.brameria.pedometer.main.stepservice.GDLocation", shadows = StepTest.CityGeocoder.class)
public class StepTest extends AppTestCase {

	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * Static, so every test shares it. A test may change it before or during its run to switch
		 * the city that later fixes resolve to.
		 */
		static String city;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address a = new Address(Locale.CHINA);
			a.setLocality(city);
			a.setSubLocality("东城区");
			return Collections.singletonList(a);
		}
	}

	/**
	 * Computed per instance, and JUnit builds a new instance for each test, so each run compares
	 * against the date it started on.
	 */
	private final String today = LocalDate.now().toString();
	/**
	 * Latitude of the next fix walk sends. Each walk step moves it 0.00009 degrees north, and it
	 * starts from the same 39.9 that metres measures from.
	 */
	private double lat = 39.9;

	@Before
	public void inBeijing() {
		CityGeocoder.city = "北京";
	}

	@Test
	public void walkIsCountedFromGpsFixesAndKeptForTheDay() throws Exception {
		// The first of the 11 fixes below only sets the starting point, so ten steps count:
		// metres(10), about 100 m in 50 s. That is 2 m/s, shown as 7.2 km/h.
		MainActivity main = login("lina", "abc123", false);
		settle();
		main.findViewById(R.id.pedometer_start).performClick();
		assertEquals("开始计步", tip());
		assertTrue(SoftApplication.softApplication.getStepOpenStatus());
		assertEquals(R.drawable.pause, shadowOf(main.findViewById(R.id.pedometer_start).getBackground()).getCreatedFromResId());
		walk(11);
		float metres = metres(10);
		assertEquals("GPS已开启 \t已定位，精度值10", text(main, R.id.tv_gps));
		assertEquals("7.2km/h", text(main, R.id.pedometer_speed));
		// The distance field shows a step count, not metres: the distance divided by a 0.65 m
		// stride and truncated, so about 100 / 0.65 gives 153.
		assertEquals(String.valueOf((int) (metres / 0.65f)), text(main, R.id.pedometer_distance));
		assertEquals("5.3", text(main, R.id.pedometer_cal)); // 52 kg, 100 m: 5387 cal shown in kcal
		// The ring draws kilometres cut to two decimals: (int) (100.07 / 10) = 10, then 10 / 100 =
		// 0.1.
		assertTrue(drawn(main.findViewById(R.id.pedometer_count)).contains(String.valueOf((int) (metres / 10) / 100f)));
		// One track point for each counted step.
		assertEquals(10, track(main).size());
		assertEquals(View.GONE, main.findViewById(R.id.sportsInfoView).getVisibility());
		// The same distance must reach both the day's cache row and the running step service.
		assertEquals(metres, DBDao.getInstance().getCacheDB(today, SoftApplication.softApplication.getUserInfo()).miles, 0.01);
		assertEquals(metres, hostStepService().getMiles(), 0.01);
	}

	@Test
	public void aProfileWithoutWeightCountsCaloriesAtFiftyKilos() throws Exception {
		// Blanks the weight of the seeded user at index 1. The test expects the calorie figure to
		// fall from the 52 kg value of 5.3 to 5.1.
		server.store.users.get(1).put("weight", "");
		MainActivity main = login("lina", "abc123", false);
		settle();
		main.findViewById(R.id.pedometer_start).performClick();
		walk(11);
		assertEquals("5.1", text(main, R.id.pedometer_cal));
	}

	@Test
	public void gpsOffIsAskedForAndFixesInaccurateTooFastOrAJumpAreLeftOut() throws Exception {
		MainActivity main = login("lina", "abc123", false);
		settle();
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// GPS is off before start is pressed, so start asks for it with a dialog.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		main.findViewById(R.id.pedometer_start).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("打开gps将有助于更精确的计步", shadowOf(ask).getMessage());
		// Drains the activities started so far, so the next one read is the one the dialog's
		// positive button starts.
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// A fix with accuracy 50 changes the status line to not located and adds no distance.
		fix(lat, 50, 5);
		assertEquals("GPS已开启 \t未定位，精度值50", text(main, R.id.tv_gps));
		// Of these two fixes, only the step between them counts: metres(1).
		walk(2);
		assertEquals(String.valueOf((int) (metres(1) / 0.65f)), text(main, R.id.pedometer_distance));
		fix(lat + 0.00007, 10, 5); // 18 m in 5 s: 3.6 m/s is too fast
		fix(lat + 0.00016, 10, 5); // then 10 m in 5 s counts again
		// The fix at lat + 0.00016 is 0.00009 from the rejected one but 0.00025 from the last
		// counted one. One extra step is therefore expected only if distance is taken from the
		// last fix received.
		assertEquals(String.valueOf((int) (metres(2) / 0.65f)), text(main, R.id.pedometer_distance));
		fix(lat + 0.0011, 10, 5); // 104 m away
		// The 104 m jump adds nothing, so the total stays at two steps.
		assertEquals(String.valueOf((int) (metres(2) / 0.65f)), text(main, R.id.pedometer_distance));
	}

	@Test
	public void aNewDayStartsFromNothing() throws Exception {
		MainActivity main = login("lina", "abc123", false);
		settle();
		main.findViewById(R.id.pedometer_start).performClick();
		walk(3);
		// A past lastDay makes the next fix count as the first of a new day.
		SoftApplication.softApplication.lastDay = "2000-01-01";
		walk(1);
		// That single fix resets every figure to zero and moves lastDay to today.
		assertEquals("0", text(main, R.id.pedometer_distance));
		assertEquals("0.0", text(main, R.id.pedometer_cal));
		assertTrue(drawn(main.findViewById(R.id.pedometer_count)).contains("0.00"));
		assertEquals(today, SoftApplication.softApplication.lastDay);
		walk(3);
		// After the reset, three more fixes give three steps and three track points, so the
		// resetting fix acts as the new start.
		assertEquals(String.valueOf((int) (metres(3) / 0.65f)), text(main, R.id.pedometer_distance));
		assertEquals(3, track(main).size());
	}

	@Test
	public void stopUploadsTheDayAndShowsWhatWasDone() throws Exception {
		// Today's server record is set to 2950 m, 50 m short of the 3 km mark that triggers an
		// upload at once.
		record(2950);
		MainActivity main = login("zhangwei", "abc123", true);
		settle();
		ShadowChoreographer.setFrameDelay(Duration.ZERO); // frames don't move the clock: each fix is 5 s after the last
		main.findViewById(R.id.pedometer_start).performClick();
		// Six fixes give five steps, about 50 m. 3000 m is not reached, so the server still has
		// 2950.
		walk(6);
		assertEquals(2950, record().getLongValue("miles"));
		walk(1); // passes 3 km: uploaded at once
		// 2950 plus about 60 m passes 3000, and the upload has to arrive without stopping.
		waitFor(() -> record().getLongValue("miles") == (long) (2950 + metres(6)));
		walk(2);
		// Stopping uploads the whole day: 2950 + metres(8), about 3030 m, which the dialog shows
		// as 3.03 km.
		main.findViewById(R.id.pedometer_start).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserCurrentPlayDataDialog);
		assertEquals((long) (2950 + metres(8)), record().getLongValue("miles"));
		// in cal: the day's 310000 from the server, and 70 kg walking 1.036 cal per kg and m, at 2 m/s
		// (the speed kept to two decimals) for 8 times 5 s
		assertEquals(310000 + 70 * 2.0 * 40 * 1.036, record().getDoubleValue("calorie"), 1);
		// Collects the dialog's texts in view order for the list comparison below.
		List<String> shown = new ArrayList<String>();
		texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
		assertEquals(Arrays.asList("今日已走3.03公里", "已完成基础任务3公里", "已完成进阶任务0个", "今日获得积分1", "详情请查看积分明细", "确定"), shown);
		// seed days 8200 m (4 points) and 4000 m (1), plus 1 today
		waitFor(() -> text(main, R.id.menu_tv_score).equals("6积分"));
	}

	@Test
	public void uploadRulesTooShortNoNetworkAndTheTimer() throws Exception {
		MainActivity main = login("zhangwei", "abc123", true);
		settle();
		// Stopping right after starting, with no distance, shows the too-little dialog instead of
		// uploading.
		main.findViewById(R.id.pedometer_start).performClick();
		main.findViewById(R.id.pedometer_start).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PlayDistanceTooLittleDialog);
		main.findViewById(R.id.pedometer_start).performClick();
		// Three fixes count two steps.
		walk(3);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, stop shows the network tip and today's 6500 m on the server
		// stays unchanged.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.pedometer_start).performClick();
		assertEquals("网络不可用，请检查网络设置", tip());
		assertEquals(6500, record().getLongValue("miles"));
		shadowOf(cm).setActiveNetworkInfo(network);
		// With the network back, two hours of looper time let the periodic upload send the two
		// steps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
		waitFor(() -> record().getLongValue("miles") == (long) (6500 + metres(2)));
	}

	@Test
	public void statisticsPagesShowTheServersSums() throws Exception {
		// Keeps only today's record for user 1, so each period holds exactly one walked day of 6.5
		// km.
		server.store.records.removeIf(r -> r.getString("uid").equals("1") && !r.getString("date").equals(today));
		MainActivity main = login("zhangwei", "abc123", true);
		settle();
		LazyViewPager pager = (LazyViewPager) main.findViewById(R.id.step_viewPager);
		LocalDate t = LocalDate.now();
		// Days elapsed in the week, month, quarter and year, today included. The quarter starts in
		// month (m - 1) / 3 * 3 + 1, so August gives July, and 10 August is day 31 + 10 = 41.
		int[] days = { t.getDayOfWeek().getValue(), t.getDayOfMonth(),
				(int) (t.toEpochDay() - t.withMonth((t.getMonthValue() - 1) / 3 * 3 + 1).withDayOfMonth(1).toEpochDay() + 1), t.getDayOfYear() };
		// The label each page's axis is expected to draw; the quarter's label is its first month.
		String[] labels = { "周一", "1日", (t.getMonthValue() - 1) / 3 * 3 + 1 + "月", "11月" };
		for (int page = 1; page <= 4; page++) {
			pager.setCurrentItem(page);
			// Relies on the pager's children being in page order.
			final View shown = pager.getChildAt(page);
			waitFor(() -> drawn(shown.findViewById(R.id.rv)).contains("6.5km"));
			// One walked day as a percentage with one decimal: with 3 days, Math.round(1/3 * 1000)
			// / 10 gives 33.3%.
			assertTrue(drawn(shown.findViewById(R.id.rv)).contains(Math.round(1f / days[page - 1] * 100f * 10) / 10f + "%"));
			assertTrue(drawn(shown.findViewById(R.id.sv)).contains(labels[page - 1]));
		}
		View week = pager.getChildAt(1);
		// Columns rl01 to rl07 run Monday to Sunday, so index days[0] - 1 picks today.
		week.findViewById(new int[] { R.id.rl01, R.id.rl02, R.id.rl03, R.id.rl04, R.id.rl05, R.id.rl06, R.id.rl07 }[days[0] - 1]).performClick();
		assertEquals("共计6.5km,消耗310.0kcal", text(week, R.id.show_value_right));
	}

	@Test
	public void weatherOfTheFixesCityAndAgainTwoHoursLater() throws Exception {
		CityGeocoder.city = "拉萨"; // the server has no weather for it
		MainActivity main = login("zhangwei", "abc123", true);
		settle();
		// The fix resolves the city. With no weather for it, the temperature stays empty.
		fix(lat, 10, 5);
		assertEquals("", text(main, R.id.tv_temperature));
		CityGeocoder.city = "北京";
		// Two hours pass, so the next fix asks for weather again, now for the restored city.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
		fix(lat, 10, 5);
		waitFor(() -> !text(main, R.id.tv_temperature).isEmpty());
		List<String> shown = new ArrayList<String>();
		texts(main.findViewById(R.id.weatherInfoView), shown);
		// The second text is the sub-locality CityGeocoder always returns.
		assertEquals(Arrays.asList("24 ~ 12℃", "东城区", "北京  " + today, "北风3-4级", "PM2.5:75"), shown);
	}

	@Test
	public void vipSeesTheTasksAndAWalkOfSixKilometresDoesOne() throws Exception {
		// Only tasks of type 1 and 4 stay in the pool.
		server.store.tasks.removeIf(x -> x.getIntValue("type") != 1 && x.getIntValue("type") != 4);
		MainActivity main = login("zhangwei", "abc123", true);
		settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.sportsInfoView).getVisibility());
		// Today's seeded 6.5 km is shown before any walking.
		assertEquals("6.5 km", text(main, R.id.show_miles));
		main.findViewById(R.id.pedometer_start).performClick();
		// Two fixes count one step.
		walk(2);
		main.findViewById(R.id.pedometer_start).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserCurrentPlayDataDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// Confirming the result dialog leaves exactly one task record on the server.
		assertEquals(1, server.store.taskRecords.size());
		main.findViewById(R.id.sportsInfoView).performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info instanceof LookTaskInfoDialog);
		List<String> shown = new ArrayList<String>();
		texts(info.getWindow().getDecorView(), shown);
		// Cut to two decimals of a kilometre: about 6510 m gives 651, then 6.51 km.
		String km = (long) ((6500 + metres(1)) / 10) / 100f + " km";
		assertEquals(Arrays.asList("运动信息", "运动里程:  6.5 km", "有效里程:  " + km, "已上传里程:  " + km,
				"当日步行6公里:完成", "分享到微信或微博:未完成", "确定"), shown);
	}

	/** Lets the replies after login arrive and the first ten seconds of high accuracy end. */
	static void settle() throws Exception {
		waitFor(() -> true);
		// Moves the looper's clock, which the instrumented location class also runs on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	/** Walks north in n fixes about ten metres and five seconds apart. */
	void walk(int n) {
		for (int i = 0; i < n; i++) {
			fix(lat, 10, 5);
			// lat moves after each fix, so a walk of n fixes covers n - 1 steps from where the
			// previous walk left off.
			lat += 0.00009;
		}
	}

	/** The length of n steps of the walk. */
	static float metres(int n) {
		float[] m = new float[1];
		// Measured from the same start point and the longitude fix uses; the result lands in m[0].
		Location.distanceBetween(39.9, 116.4, 39.9 + n * 0.00009, 116.4, m);
		return m[0];
	}

	/** A GPS fix at lat (longitude 116.4) of the given accuracy, then seconds pass. */
	static void fix(double lat, float accuracy, int seconds) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(116.4);
		l.setAccuracy(accuracy);
		l.setTime(System.currentTimeMillis());
		// SystemClock follows the looper's clock under Robolectric, so fixes sent after idleFor(5
		// s) are five seconds apart in elapsed time.
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		// Runs the queued location callbacks while the clock moves on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** zhangwei's record of today on the server, with the given miles. */
	private void record(long miles) {
		record().put("miles", miles);
	}

	private JSONObject record() {
		// Matches user id "1" and today's date; returns null when the store has no such row.
		for (JSONObject r : server.store.records)
			if (r.getString("uid").equals("1") && r.getString("date").equals(today))
				return r;
		return null;
	}

	/** The points of the track drawn last. */
	static List<?> track(MyMap map) {
		// Only the last polyline is read; earlier ones stay in polyLine_list.
		return map.polyLine_list.get(map.polyLine_list.size() - 1).getPoints();
	}

	static List<?> track(Activity main) {
		return track((MyMap) main.findViewById(R.id.pedometer_map));
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The texts a view draws on its canvas. */
	static List<String> drawn(View v) {
		final List<String> out = new ArrayList<String>();
		// Bitmap.createBitmap rejects a zero width or height, which a view that was never laid out
		// would give, so the size is kept at least 1×1.
		v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				// Only drawText calls are collected; every other draw call still paints the
				// bitmap.
				out.add(text);
			}
		});
		return out;
	}
}
