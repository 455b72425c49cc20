package com.brameria.pedometer.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) circles.findViewById(R.id.listview)).getAdapter().getCount() > 2;
			}
		});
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

	/** A private circle of zhangwei's (members: him), besides the seed's. */
	JSONObject addCircle(String orgId, String name, int publicStatus) {
		JSONObject c = new JSONObject().fluentPut("orgId", orgId).fluentPut("orgName", name).fluentPut("orgNote", name + "简介")
				.fluentPut("orgLogo", "circle1.png").fluentPut("publicStatus", publicStatus).fluentPut("orgCreateUserId", 1)
				.fluentPut("orgCreateTime", "2016-05-01 08:00:00").fluentPut("orgCard", "JBQ" + orgId);
		server.store.circles.add(c);
		server.store.members.add(new JSONObject().fluentPut("orgId", orgId).fluentPut("orgMemberUserid", 1)
				.fluentPut("orgMemberTime", "2016-05-01 08:00:00").fluentPut("applyType", 0));
		return c;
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

	/** Lets the given seconds pass on the app's clock (taps close together are dropped by the screens). */
	static void later(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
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

	/** Texts of every row of the list. */
	static List<String> rows(ListView lv) {
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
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
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(id) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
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
