/*
 * Broadcast receiver whose onReceive ignores every intent delivered to it, so a broadcast reaching
 * it has no effect.
 */
package com.brameria.pedometer.daemon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverF extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
