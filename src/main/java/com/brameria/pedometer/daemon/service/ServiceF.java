package com.brameria.pedometer.daemon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keep-alive service of the daemon pair, run in com.brameria.pedometer:processF. It does no work of
 * its own and asks to be restarted when killed.
 */
public class ServiceF extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
