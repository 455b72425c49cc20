// Stand-in for AMapLocationClientOption: plain replacement with only the members this app calls.
package com.amap.api.location;

public class AMapLocationClientOption {
	/** Hight_Accuracy uses GPS and network fixes, Device_Sensors GPS alone. */
	public enum AMapLocationMode {
		Hight_Accuracy, Device_Sensors
	}

	boolean onceLocation;
	long interval = 2000;
	AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;

	public void setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setLocationMode(AMapLocationMode mode) {
		this.mode = mode;
	}
}
