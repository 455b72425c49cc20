/*
 * Writes info-level messages tagged "pedometer", only in debug builds.
 */
package com.brameria.pedometer.util;

import android.util.Log;

import com.brameria.pedometer.BuildConfig;

public class LogUtil {

	public static void log(String msg) {
		if (BuildConfig.DEBUG) {
			Log.i("pedometer", msg);
		}
	}
}
