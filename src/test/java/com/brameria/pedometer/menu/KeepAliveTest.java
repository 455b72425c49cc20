/*
 * Checks the keep-alive setup: two services declared in separate processes, one started by a login
 * on the main screen, and each started when the application is created inside the other's process.
 * A listed phone model gets neither. started empties the queue of started services on each call,
 * so it returns only what was started since the previous call. startIn relies on this to count
 * only the starts made by one simulated process launch.
 */
package com.brameria.pedometer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;

import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.daemon.service.ServiceF;
import com.brameria.pedometer.daemon.service.ServiceS;

public class KeepAliveTest extends AppTestCase {

	@Test
	public void mainScreenStartsTheFirstKeepAliveServiceAndEachDaemonProcessStartsTheOther() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		// the daemon's two processes are the ones the services run in
		assertEquals("com.brameria.pedometer:processF", pm.getServiceInfo(new ComponentName(app, ServiceF.class), 0).processName);
		assertEquals("com.brameria.pedometer:processS", pm.getServiceInfo(new ComponentName(app, ServiceS.class), 0).processName);

		login("zhangwei", "abc123", true);
		assertTrue(started().contains(ServiceF.class.getName()));

		assertEquals(ServiceS.class.getName(), startIn("com.brameria.pedometer:processF"));
		assertEquals(ServiceF.class.getName(), startIn("com.brameria.pedometer:processS"));
	}

	@Test
	public void phonesOnTheFlashBackListGetNoKeepAlive() throws Exception {
		// Setting this build model is what puts the device on the list that gets no keep-alive.
		ShadowBuild.setModel("OPPO R9s");
		login("zhangwei", "abc123", true);
		assertFalse(started().contains(ServiceF.class.getName()));
		assertEquals(null, startIn("com.brameria.pedometer:processF"));
	}

	/** The classes of the services started so far. */
	private static List<String> started() {
		List<String> names = new ArrayList<String>();
		// getNextStartedService removes each intent it returns, so the loop empties the queue and
		// an immediate second call yields an empty list.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			names.add(i.getComponent().getClassName());
		}
		return names;
	}

	/** Starts the app in the named process as the system would (the base context attached) and returns the service it starts. */
	private static String startIn(String process) throws Exception {
		ShadowApplication.setProcessName(process);
		// Drained first, so only starts made by the attach below are counted.
		started();
		// attachBaseContext is protected in ContextWrapper, so reflection is used to attach a new
		// application the way the system does in a fresh process.
		Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		try {
			attach.invoke(new SoftApplication(), RuntimeEnvironment.getApplication().getBaseContext());
		} finally {
			// Restored in finally, so a failed attach does not leave later code running under a
			// service process name.
			ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().getPackageName());
		}
		List<String> names = started();
		return names.isEmpty() ? null : names.get(0);
	}
}
