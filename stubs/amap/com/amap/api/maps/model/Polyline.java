// Stand-in for the AMap Polyline: plain replacement; a line kept and drawn by its map until removed.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
	private final List<Polyline> owner;
	private final Runnable redraw;
	private List<LatLng> points;
	public final float width;
	public final int color;

	/** owner is the map's list of lines, redraw repaints the map. */
	public Polyline(PolylineOptions o, List<Polyline> owner, Runnable redraw) {
		this.points = new ArrayList<LatLng>(o.getPoints());
		this.width = o.getWidth();
		this.color = o.getColor();
		this.owner = owner;
		this.redraw = redraw;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public void setPoints(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		redraw.run();
	}

	public void remove() {
		owner.remove(this);
		redraw.run();
	}
}
