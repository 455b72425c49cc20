package com.brameria.pedometer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * App-wide broadcast hub: a broadcast carries an int code (and optionally a Bundle under
 * "bundle"); the receiver hands it to the one listener registered for that code.
 */
public class CommonReceiver extends BroadcastReceiver {

	private static final String ACTION = "com.brameria.pedometer.COMMON_RECEIVER";
	private static final String CODE = "code";

	private static CommonReceiver instance;

	private SparseArray<IReceiverListener> listeners = new SparseArray<IReceiverListener>();

	public interface IReceiverListener {
		void doAfterReceived(Intent intent);
	}

	public static synchronized CommonReceiver getInstance() {
		if (instance == null) {
			instance = new CommonReceiver();
		}
		return instance;
	}

	public void registerMyReceiver(Context context) {
		IntentFilter filter = new IntentFilter(ACTION);
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}
	}

	public void unRegisterMyReceiver(Context context) {
		// MainActivity also calls this when it finished before registering.
		try {
			context.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/** A later listener for the same code replaces the earlier one. */
	public void setIReceiverListener(IReceiverListener listener, int code) {
		listeners.put(code, listener);
	}

	public void removeListener(int code) {
		listeners.remove(code);
	}

	public void sendBroadCast(Context context, int code) {
		sendBroadCastReceiver(context, code, null);
	}

	public void sendBroadCastReceiver(Context context, int code, Bundle bundle) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(CODE, code);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		IReceiverListener listener = listeners.get(intent.getIntExtra(CODE, 0));
		if (listener != null) {
			listener.doAfterReceived(intent);
		}
	}
}
