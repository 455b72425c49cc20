/*
 * Opens the help page and the events guide once with the network up and once after clearing the
 * shadow connectivity manager's active network. Each time it checks which URL the WebView last
 * loaded: a server address online, a bundled asset file offline. It also reads the bundled files
 * to check they hold the expected text.
 */
package com.brameria.pedometer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;

import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.main.activity.HelpActivity;
import com.brameria.pedometer.main.activity.ImportanceActivityHelpActivity;
import com.brameria.pedometer.main.activity.MainActivity;

public class HelpTest extends AppTestCase {

	@Test
	public void helpShowsTheOnlinePageAndOfflineTheOneBundledWithTheApp() throws Exception {
		MainActivity main = MenuTest.menuOf(login("lina", "abc123", false));
		main.findViewById(R.id.rl_help).performClick();
		HelpActivity help = follow(main);
		assertEquals(SoftApplication.helpUrl, page(help, R.id.web_help));

		offline(main);
		main.findViewById(R.id.rl_help).performClick();
		help = follow(main);
		assertEquals("file:///android_asset/help.html", page(help, R.id.web_help));
		assertTrue(asset(main, "help.html").contains("使用帮助"));
	}

	@Test
	public void walkingEventsGuideOpensFromTheMemberServicesOnlineAndOffline() throws Exception {
		final MainActivity main = MenuTest.menuOf(login("zhangwei", "abc123", true));
		main.findViewById(R.id.rb_tab_service).performClick();
		// The events row may not exist right after the tab click, so it is clicked only once the
		// lookup returns non-null.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.rl_importance_events) != null;
			}
		});
		main.findViewById(R.id.rl_importance_events).performClick();
		Activity events = follow(main);
		events.findViewById(R.id.rl_importance_walkevent_intro).performClick();
		ImportanceActivityHelpActivity guide = follow(events);
		assertEquals(SoftApplication.softApplication.walkevent_introduce, page(guide, R.id.web_importance_help));

		offline(main);
		// Only the guide is reopened after going offline; the events activity opened while online
		// is clicked again.
		events.findViewById(R.id.rl_importance_walkevent_intro).performClick();
		guide = follow(events);
		assertEquals("file:///android_asset/manual_activity.html", page(guide, R.id.web_importance_help));
		assertTrue(asset(main, "manual_activity.html").contains("重大活动"));
	}

	/**
	 * Robolectric's shadow keeps the last URL handed to the WebView, so no page has to render.
	 */
	private static String page(Activity a, int web) {
		return shadowOf((WebView) a.findViewById(web)).getLastLoadedUrl();
	}

	private static void offline(Context c) {
		// With no active network info the app sees no connection, which is what switches it to the
		// asset pages.
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static String asset(Context c, String name) throws Exception {
		try (InputStream in = c.getAssets().open(name); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the input's start, so next() returns the whole file
			// as one token; an empty file would make next() throw.
			return s.useDelimiter("\\A").next();
		}
	}
}
