package com.brameria.pedometer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives JPush's broadcasts and hands them on to the screens through CommonReceiver: a
 * notification as 10014 with JPush's extras under "bundle", a custom message (the server's
 * "logged in elsewhere") as 10009.
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			CommonReceiver.getInstance().sendBroadCastReceiver(context, 10014, intent.getExtras());
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			CommonReceiver.getInstance().sendBroadCast(context, 10009);
		}
	}
}
