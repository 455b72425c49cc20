package com.brameria.pedometer.vip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.main.activity.MainActivity;

/** Helpers of the share, news, award and prize tests: the "mine" tab, lists, tips and results. */
abstract class VipCase extends AppTestCase {

	/** Logs in and opens the fourth tab (member services, or "mine" for a normal user). */
	MainActivity mineTab(String name, boolean member) throws Exception {
		MainActivity main = login(name, "abc123", member);
		main.findViewById(R.id.rb_tab_service).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps the view with this id on the screen and opens the screen it started. */
	static <T extends Activity> T open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return follow(from);
	}

	/** The texts the screen shows once laid out. */
	static List<String> shown(Activity a) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		List<String> out = new ArrayList<String>();
		texts(a.getWindow().getDecorView(), out);
		return out;
	}

	/** Waits until the screen shows the text. */
	static void waitShown(final Activity a, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(a).contains(text);
			}
		});
	}

	/** A row view bound at position (list positions count the list's header). */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a list row. */
	static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	/** Forgets the screens started so far (the main screen's guide page among them). */
	static void forgetStarted(Activity a) {
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
	}

	/** The activity the screen started for a result, created as the system would. */
	static ShadowActivity.IntentForResult started(Activity from) {
		return shadowOf(from).getNextStartedActivityForResult();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T create(Intent intent) throws Exception {
		return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** Hands the result the finished screen set back to the screen that started it. */
	static void giveBack(Activity from, ShadowActivity.IntentForResult request, Activity finished) {
		shadowOf(from).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
