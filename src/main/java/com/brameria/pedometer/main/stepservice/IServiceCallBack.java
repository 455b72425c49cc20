/*
 * Declares what a step service reports to a listener: distance, day change, speed, step count,
 * location fixes, track polylines and map bounds.
 */
package com.brameria.pedometer.main.stepservice;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;

public interface IServiceCallBack {

	public void notifyDistance(float distance);

	public void nextDay();

	public void speedChanged(String msg, float speed);

	public void locationChange(AMapLocation location);

	public void setPoints(ArrayList<PolylineOptions> ourlycolor,
			PolylineOptions options);

	public void changeBound(LatLngBounds bounds);

	public void initPoline();

	public void initBound();

	public void stepsChanged(int mStepsCount);
}
