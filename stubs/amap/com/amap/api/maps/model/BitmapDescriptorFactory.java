// Stand-in for the AMap BitmapDescriptorFactory: plain replacement with only the members this app calls.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
