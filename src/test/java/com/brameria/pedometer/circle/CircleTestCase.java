package com.brameria.pedometer.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.vipserver.activity.walkCircle.ActivityWalkCircle;

/** Shared steps of the walking-circle tests: the way in from the VIP tab, lists, dialogs and tips. */
abstract class CircleTestCase extends AppTestCase {

	/** Logs the member in and opens 走步圈 from the VIP tab, with its new/hot list loaded. */
	ActivityWalkCircle openCircles(String name) throws Exception {
		MainActivity main = vipTab(name);
		main.findViewById(R.id.ll_step_circle).performClick();
		final ActivityWalkCircle circles = follow(main);
		waitFor(() -> ((ListView) circles.findViewById(R.id.listview)).getAdapter().getCount() > 2);
		drain(main);
		return circles;
	}

	MainActivity vipTab(String name) throws Exception {
		MainActivity main = login(name, "abc123", true);
		main.findViewById(R.id.rb_tab_service).performClick();
		idle();
		drain(main);
		return main;
	}

	/** A circle of zhangwei's (its one member), besides the seed's; publicStatus 1 lets strangers look in. */
	void addCircle(String orgId, String name, int publicStatus) {
		addCircle(orgId, name, publicStatus, "1");
	}

	void addCircle(String orgId, String name, int publicStatus, String owner) {
		JSONObject c = new JSONObject().fluentPut("orgId", orgId).fluentPut("orgName", name).fluentPut("orgNote", name + "简介")
				.fluentPut("orgLogo", "circle1.png").fluentPut("publicStatus", publicStatus).fluentPut("orgCreateUserId", Integer.parseInt(owner))
				.fluentPut("orgCreateTime", "2016-05-01 08:00:00").fluentPut("orgCard", "JBQ" + orgId);
		server.store.circles.add(c);
		server.store.members.add(new JSONObject().fluentPut("orgId", orgId).fluentPut("orgMemberUserid", Integer.parseInt(owner))
				.fluentPut("orgMemberTime", "2016-05-01 08:00:00").fluentPut("applyType", 0));
	}

	/** Waits for the screen the activity starts next and starts it as the system would. */
	static <T extends Activity> T next(final Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from);
	}

	/**
	 * Plays the camera or crop app the activity called for a result: writes a picture where the
	 * request's "output" points and returns OK.
	 */
	static void photo(Activity a) throws Exception {
		Intent request = shadowOf(a).getNextStartedActivity();
		write(((Uri) request.getParcelableExtra("output")).getPath());
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent());
	}

	/** A picture file in the app's files, as a camera would leave it. */
	static String picture(String name) throws Exception {
		return write(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), name).getPath());
	}

	static String write(String path) throws Exception {
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		try (java.io.OutputStream out = new java.io.FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return path;
	}

	/** The phone's media store, listing the given pictures. */
	static void gallery(final String... paths) {
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				for (String p : paths) {
					c.addRow(new Object[] { p });
				}
				return c;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}

	/** Forgets the screens started so far (the main screen's guide page comes late). */
	static void drain(Activity a) {
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
	}

	static void idle() throws Exception {
		for (int i = 0; i < 8; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	/** Lets the seconds pass (screens drop taps that come close together, by the wall clock). */
	static void later(int seconds) throws Exception {
		Thread.sleep(seconds * 1000L);
		idle();
	}

	/** Taps the list row at the adapter position (the pull header is position 0). */
	static void tapRow(ListView lv, int position) {
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
	}

	/** The adapter position of the row showing the text. */
	static int row(ListView lv, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			List<String> t = new ArrayList<String>();
			texts(lv.getAdapter().getView(i, null, lv), t);
			if (t.contains(text)) {
				return i;
			}
		}
		throw new AssertionError(text + " not in list");
	}

	/** Waits until a row of the list shows the text. */
	static void waitRow(final ListView lv, final String text) throws Exception {
		waitFor(() -> rows(lv).contains(text));
	}

	/** Texts of every row of the list. */
	static List<String> rows(ListView lv) {
		List<String> t = new ArrayList<String>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			texts(lv.getAdapter().getView(i, null, lv), t);
		}
		return t;
	}

	static List<String> shown(View v) {
		List<String> t = new ArrayList<String>();
		texts(v, t);
		return t;
	}

	static List<String> shown(Activity a) {
		return shown(a.getWindow().getDecorView());
	}

	/** The dialog shown last, once it is showing and holds the view. */
	static Dialog dialog(final int id) throws Exception {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(id) != null;
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Answers the confirmation alert that asks the question with its positive button. */
	static void confirm(String question) throws Exception {
		idle();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !question.equals(shadowOf(d).getTitle().toString())) {
			throw new AssertionError("no alert " + question);
		}
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Waits until the screen's tip (customToastDialog) says the text. */
	static void tip(String text) throws Exception {
		List<String> last = null;
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			last = d == null || d.findViewById(R.id.tv_content) == null ? null : shown(d.getWindow().getDecorView());
			if (last != null && last.contains(text)) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("tip " + text + " not shown; last tip " + last);
	}
}
