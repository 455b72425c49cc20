// Stand-in for the marsdaemon DaemonApplication: plain replacement. It asks the app for its configuration
// when the base context is attached and tells the listener when this process is one of the configured ones;
// no native process tricks (the services keep themselves alive as Android allows).
package com.marswin89.marsdaemon;

import android.app.Application;
import android.content.Context;

public abstract class DaemonApplication extends Application {

	/** null leaves the daemon unconfigured. */
	protected abstract DaemonConfigurations getDaemonConfigurations();

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		attachBaseContextByDaemon(base);
		DaemonConfigurations c = getDaemonConfigurations();
		if (c == null || c.LISTENER == null || android.os.Build.VERSION.SDK_INT < 28) return;
		String process = Application.getProcessName();
		if (c.PERSISTENT_CONFIG != null && c.PERSISTENT_CONFIG.PROCESS_NAME.equals(process)) {
			c.LISTENER.onPersistentStart(base);
		} else if (c.DAEMON_ASSISTANT_CONFIG != null && c.DAEMON_ASSISTANT_CONFIG.PROCESS_NAME.equals(process)) {
			c.LISTENER.onDaemonAssistantStart(base);
		}
	}

	/** For the app's own work at attach time. */
	public void attachBaseContextByDaemon(Context base) {
	}
}
