package com.brameria.pedometer.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.db.DBDao;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.main.view.MyMap;
import com.brameria.pedometer.util.DateUtil;

/**
 * The step page. GDLocation runs on the looper's clock (instrumented), so a walk of ten-metre steps
 * five seconds apart is 2 m/s; the device's geocoder names the city of every fix.
 */
@Config(instrumentedPackages = "com.brameria.pedometer.main.stepservice.GDLocation", shadows = StepTest.CityGeocoder.class)
public class StepTest extends AppTestCase {

	@Implements(Geocoder.class)
	public static class CityGeocoder {
		static String city = "北京";

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address a = new Address(Locale.CHINA);
			a.setLocality(city);
			a.setSubLocality("东城区");
			return Collections.singletonList(a);
		}
	}

	private double lat = 39.9;

	@Test
	public void walkIsCountedFromGpsFixesAndKeptForTheDay() throws Exception {
		MainActivity main = login("lina", "abc123", false);
		waitFor(() -> true);
		main.findViewById(R.id.pedometer_start).performClick();
		assertEquals("开始计步", tip());
		assertTrue(SoftApplication.softApplication.getStepOpenStatus());
		walk(11);
		float[] metres = new float[1];
		Location.distanceBetween(39.9, 116.4, lat - 0.00009, 116.4, metres);
		assertEquals("GPS已开启 \t已定位，精度值10", text(main, R.id.tv_gps));
		assertEquals("7.2km/h", text(main, R.id.pedometer_speed));
		assertEquals(String.valueOf((int) (metres[0] / 0.65f)), text(main, R.id.pedometer_distance));
		assertEquals("5.4", text(main, R.id.pedometer_cal));
		assertTrue(drawn(main.findViewById(R.id.pedometer_count)).contains(String.valueOf((int) (metres[0] / 10) / 100f)));
		assertEquals(10, ((MyMap) main.findViewById(R.id.pedometer_map)).polyLine_list.get(0).getPoints().size());
		String today = DateUtil.getHHMMSS(System.currentTimeMillis());
		assertEquals(metres[0], DBDao.getInstance().getCacheDB(today, SoftApplication.softApplication.getUserInfo()).miles, 0.5);
		assertEquals(metres[0], hostStepService().getMiles(), 0.5);
	}

	/** Walks north in n fixes about ten metres and five seconds apart. */
	private void walk(int n) {
		for (int i = 0; i < n; i++) {
			fix(lat, 10, 5);
			lat += 0.00009;
		}
	}

	/** A GPS fix at lat (longitude 116.4) of the given accuracy, then seconds pass. */
	private static void fix(double lat, float accuracy, int seconds) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(116.4);
		l.setAccuracy(accuracy);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the latest tip dialog (customToastDialog). */
	private static String tip() {
		Dialog d = ShadowDialog.getLatestDialog();
		return ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
	}

	/** The texts a view draws on its canvas. */
	private static List<String> drawn(View v) {
		final List<String> out = new ArrayList<String>();
		v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				out.add(text);
			}
		});
		return out;
	}
}
