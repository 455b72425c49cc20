/*
 * Queries the device: whether a network is connected, whether the GPS provider is on, and the
 * phone's device and subscriber ids.
 */
package com.brameria.pedometer.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class NetUtil {

	public static boolean isNetDeviceAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when there is no default network, which counts as
		// unavailable.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isOpenGps(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 设备号；读不到时用ANDROID_ID
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			// Without the phone permission or a telephony service this throws; the exception is
			// swallowed and ANDROID_ID is returned instead.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
		}
		return imei != null ? imei : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 读不到时返回null
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getIMSI(Context context) {
		try {
			// Any failure, such as a missing permission, yields null rather than an exception.
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}
}
