package com.brameria.pedometer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide broadcast hub: a broadcast carries an int code (and optionally a Bundle under
 * "bundle"); the receiver hands it to every listener registered for that code.
 */
public class CommonReceiver extends BroadcastReceiver {

	private static final String ACTION = "com.brameria.pedometer.COMMON_RECEIVER";
	private static final String CODE = "code";

	private static CommonReceiver instance;

	private SparseArray<List<IReceiverListener>> listeners = new SparseArray<List<IReceiverListener>>();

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

	/**
	 * Several screens may listen to the same code and each hears it; a later listener of the same
	 * kind (a new instance of the same screen) replaces the earlier one.
	 */
	public void setIReceiverListener(IReceiverListener listener, int code) {
		List<IReceiverListener> l = listeners.get(code);
		if (l == null) {
			listeners.put(code, l = new ArrayList<IReceiverListener>());
		}
		for (int i = l.size() - 1; i >= 0; i--) {
			if (l.get(i).getClass() == listener.getClass()) {
				l.remove(i);
			}
		}
		l.add(listener);
	}

	/** Stops the code's broadcasts reaching any listener. */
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
		List<IReceiverListener> l = listeners.get(intent.getIntExtra(CODE, 0));
		if (l != null) {
			for (IReceiverListener listener : new ArrayList<IReceiverListener>(l)) {
				listener.doAfterReceived(intent);
			}
		}
	}
}
