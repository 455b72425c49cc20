// Stand-in for AMapLocationClient: plain replacement with only the members this app calls.
// Fed by Android's LocationManager (GPS, plus network in high-accuracy mode); fixes arrive on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class AMapLocationClient {
	private final Context context;
	private final LocationManager manager;
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();

	private final LocationListener feed = new LocationListener() {
		@Override
		public void onLocationChanged(Location l) {
			if (option.onceLocation) stopLocation();
			AMapLocation a = new AMapLocation(l);
			try {
				List<Address> found = new Geocoder(context).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					a.city = found.get(0).getLocality();
					a.district = found.get(0).getSubLocality();
				}
			} catch (Exception e) {
				Log.w("AMapLocationClient", "no address: " + e);
			}
			if (listener != null) listener.onLocationChanged(a);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context.getApplicationContext();
		manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		try {
			List<String> providers = manager.getAllProviders();
			if (providers.contains(LocationManager.GPS_PROVIDER)) {
				// This stub feeds raw Android LocationManager fixes and, without permission, only
				// logs; the real AMap client gives its own positioning results, in GCJ-02
				// coordinates inside mainland China, and reports failures through the fix's error
				// code.
				manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, feed, Looper.getMainLooper());
			}
			if (option.mode == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
					&& providers.contains(LocationManager.NETWORK_PROVIDER)) {
				manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, option.interval, 0, feed, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			Log.w("AMapLocationClient", "no location permission: " + e);
		}
	}

	public void stopLocation() {
		manager.removeUpdates(feed);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}
}
