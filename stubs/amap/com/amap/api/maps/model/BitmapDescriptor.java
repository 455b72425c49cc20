// Stand-in for the AMap BitmapDescriptor: plain replacement; names a drawable resource for a map icon.
package com.amap.api.maps.model;

public class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
