// Stand-in for the AMap MyLocationStyle: plain replacement with only the members this app calls.
package com.amap.api.maps.model;

public class MyLocationStyle {
	private BitmapDescriptor icon;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/** The plain map draws no accuracy circle (the app turns it off). */
	public MyLocationStyle radiusFillColor(int color) {
		return this;
	}

	/** The plain map draws no accuracy circle (the app turns it off). */
	public MyLocationStyle strokeWidth(float width) {
		return this;
	}

	public BitmapDescriptor getMyLocationIcon() {
		return icon;
	}
}
