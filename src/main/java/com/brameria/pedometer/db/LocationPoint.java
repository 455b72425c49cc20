/*
 * Serializable coordinate pair with an xUtils id; note the constructor takes latitude first, then
 * longitude.
 */
package com.brameria.pedometer.db;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class LocationPoint implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	int id;
	double longitude;
	double latitude;
	public LocationPoint(double la,double lo) {
		super();
		this.longitude = lo;
		this.latitude = la;
	}

}
