// Stand-in for AMapLocation: plain replacement; an Android Location plus the city and district found for it by Android's Geocoder.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	String city;
	String district;

	public AMapLocation(Location l) {
		super(l);
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
