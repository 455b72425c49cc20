// Stand-in for the AMap UiSettings: plain replacement with only the members this app calls.
package com.amap.api.maps;

public class UiSettings {
	boolean zoomGestures = true;

	/** The plain map view draws no zoom buttons. */
	public void setZoomControlsEnabled(boolean enabled) {
	}

	/** Pinch zooming on the map view. */
	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
	}

	/** The plain map view draws no location button. */
	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
