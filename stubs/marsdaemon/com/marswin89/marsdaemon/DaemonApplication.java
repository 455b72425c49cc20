// Stand-in for the marsdaemon DaemonApplication: plain replacement. It asks the app for its configuration
// when the base context is attached; in one of the two configured processes it starts the other process's
// service (the pair keep each other running) and tells the listener. No native process tricks.
package com.marswin89.marsdaemon;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public abstract class DaemonApplication extends Application {

	/** null leaves the daemon unconfigured. */
	protected abstract DaemonConfigurations getDaemonConfigurations();

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		attachBaseContextByDaemon(base);
		DaemonConfigurations c = getDaemonConfigurations();
		if (c == null || android.os.Build.VERSION.SDK_INT < 28) return;
		String process = Application.getProcessName();
		boolean persistent = c.PERSISTENT_CONFIG.PROCESS_NAME.equals(process);
		if (!persistent && !c.DAEMON_ASSISTANT_CONFIG.PROCESS_NAME.equals(process)) return;
		base.startService(new Intent().setClassName(base, (persistent ? c.DAEMON_ASSISTANT_CONFIG : c.PERSISTENT_CONFIG).SERVICE_NAME));
		if (persistent) c.LISTENER.onPersistentStart(base);
		else c.LISTENER.onDaemonAssistantStart(base);
	}

	/** For the app's own work at attach time. */
	public void attachBaseContextByDaemon(Context base) {
	}
}
