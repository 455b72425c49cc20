// Stand-in for the marsdaemon DaemonConfigurations: plain replacement; holds the two keep-alive process
// entries and the listener that DaemonApplication reads.
package com.marswin89.marsdaemon;

import android.content.Context;

public class DaemonConfigurations {
	public final DaemonConfiguration PERSISTENT_CONFIG;
	public final DaemonConfiguration DAEMON_ASSISTANT_CONFIG;
	public final DaemonListener LISTENER;

	public DaemonConfigurations(DaemonConfiguration persistentConfig, DaemonConfiguration daemonAssistantConfig, DaemonListener listener) {
		PERSISTENT_CONFIG = persistentConfig;
		DAEMON_ASSISTANT_CONFIG = daemonAssistantConfig;
		LISTENER = listener;
	}

	/** A process name with the service and receiver that run in it (the stand-in starts only the service). */
	public static class DaemonConfiguration {
		public final String PROCESS_NAME;
		public final String SERVICE_NAME;

		public DaemonConfiguration(String processName, String serviceName, String receiverName) {
			PROCESS_NAME = processName;
			SERVICE_NAME = serviceName;
		}
	}

	public interface DaemonListener {
		void onPersistentStart(Context context);

		void onDaemonAssistantStart(Context context);

		void onWatchDaemonDaed();
	}
}
