// Stand-in for AMapUtils: plain replacement with only the members this app calls.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
	/** Geodesic (WGS84 ellipsoid) distance in metres. */
	public static float calculateLineDistance(LatLng a, LatLng b) {
		float[] r = new float[1];
		Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, r);
		return r[0];
	}
}
