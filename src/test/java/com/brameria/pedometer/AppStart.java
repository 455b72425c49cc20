package com.brameria.pedometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.brameria.pedometer.login.activity.LoginActivity;
import com.brameria.pedometer.main.activity.MainActivity;

/**
 * The start: the host's part and no more. Robolectric has created the Application; this starts the
 * launcher, follows where it leads, prints the texts on screen and writes target/start.png.
 */
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		Class<?> screen = Class.forName(next.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				screen.asSubclass(Activity.class), next).setup();
		List<String> shown = new ArrayList<String>();
		texts(controller.get().getWindow().getDecorView(), shown);
		System.out.println(screen.getSimpleName() + ": " + shown);
		screenshot(controller.get(), System.getProperty("build.dir", "target") + "/start.png");
		if (screen != LoginActivity.class || !launcher.isFinishing()) {
			throw new AssertionError("the launcher opened " + screen);
		}
	}
}
