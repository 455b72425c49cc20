// Stand-in for AMap: plain replacement with only the members this app calls. Keeps the lines, the camera
// (Web Mercator centre and zoom) and the own position, and draws them for its MapView.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public interface OnMapScreenShotListener {
		void onMapScreenShot(Bitmap bitmap);

		/** status 1: the shot holds the drawn map. */
		void onMapScreenShot(Bitmap bitmap, int status);
	}

	private static final float MIN_ZOOM = 3, MAX_ZOOM = 19;
	private final MapView view;
	private final List<Polyline> lines = new ArrayList<Polyline>();
	private final UiSettings uiSettings = new UiSettings();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LocationSource source;
	private boolean myLocationEnabled;
	private Location myLocation;
	private Bitmap icon;
	private LatLng target = new LatLng(0, 0);
	private float zoom = MIN_ZOOM;
	private CameraUpdate pendingBounds;

	private final Runnable redraw = new Runnable() {
		public void run() {
			if (!view.paused) view.postInvalidate();
		}
	};

	private final LocationSource.OnLocationChangedListener own = new LocationSource.OnLocationChangedListener() {
		public void onLocationChanged(Location location) {
			myLocation = location;
			redraw.run();
		}
	};

	AMap(MapView view) {
		this.view = view;
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		BitmapDescriptor d = style.getMyLocationIcon();
		icon = d == null ? null : BitmapFactory.decodeResource(view.getResources(), d.resourceId);
		redraw.run();
	}

	public void setLocationSource(LocationSource source) {
		this.source = source;
		if (myLocationEnabled) source.activate(own);
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) return;
		myLocationEnabled = enabled;
		if (source != null) {
			if (enabled) source.activate(own);
			else source.deactivate();
		}
		if (!enabled) myLocation = null;
		redraw.run();
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline p = new Polyline(options, lines, redraw);
		lines.add(p);
		redraw.run();
		return p;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.bounds != null) {
			pendingBounds = update;
		} else {
			pendingBounds = null;
			target = update.target;
			zoom = clamp(update.zoom);
		}
		redraw.run();
	}

	/** Draws the view into a bitmap on the main thread and hands it over. */
	public void getMapScreenShot(final OnMapScreenShotListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Bitmap b = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(b));
				listener.onMapScreenShot(b);
				listener.onMapScreenShot(b, 1);
			}
		});
	}

	void zoomBy(float factor) {
		zoom = clamp(zoom + (float) (Math.log(factor) / Math.log(2)));
		redraw.run();
	}

	void destroy() {
		setMyLocationEnabled(false);
		lines.clear();
	}

	private static float clamp(float z) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
	}

	private static double mercX(double lon) {
		return (lon + 180) / 360;
	}

	private static double mercY(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	/** Pixels across the whole world at the current zoom (256 dp tiles). */
	private double worldSize() {
		return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
	}

	void draw(Canvas canvas, int w, int h) {
		// Only a flat colour is painted under the lines and the own-position icon, so screenshots
		// hold no map; the real AMap view renders map tiles here.
		canvas.drawColor(0xfff2efe9);
		if (pendingBounds != null && w > 0 && h > 0) fitBounds(pendingBounds.bounds, pendingBounds.padding, w, h);
		double world = worldSize(), cx = mercX(target.longitude), cy = mercY(target.latitude);
		paint.setStyle(Paint.Style.STROKE);
		for (Polyline line : lines) {
			List<LatLng> pts = line.getPoints();
			if (pts.size() < 2) continue;
			Path path = new Path();
			for (int i = 0; i < pts.size(); i++) {
				float x = (float) ((mercX(pts.get(i).longitude) - cx) * world + w / 2.0);
				float y = (float) ((mercY(pts.get(i).latitude) - cy) * world + h / 2.0);
				if (i == 0) path.moveTo(x, y);
				else path.lineTo(x, y);
			}
			paint.setColor(line.color);
			paint.setStrokeWidth(line.width);
			canvas.drawPath(path, paint);
		}
		if (myLocation == null || icon == null) return;
		float x = (float) ((mercX(myLocation.getLongitude()) - cx) * world + w / 2.0);
		float y = (float) ((mercY(myLocation.getLatitude()) - cy) * world + h / 2.0);
		canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
	}

	private void fitBounds(LatLngBounds b, int padding, int w, int h) {
		pendingBounds = null;
		double west = mercX(b.southwest.longitude), east = mercX(b.northeast.longitude);
		double north = mercY(b.northeast.latitude), south = mercY(b.southwest.latitude);
		target = new LatLng(b.southwest.latitude + (b.northeast.latitude - b.southwest.latitude) / 2,
				b.southwest.longitude + (b.northeast.longitude - b.southwest.longitude) / 2);
		double tile = 256 * view.getResources().getDisplayMetrics().density;
		double fit = Math.min(Math.max(1, w - 2 * padding) / ((east - west) * tile), Math.max(1, h - 2 * padding) / ((south - north) * tile));
		zoom = clamp((float) (Math.log(fit) / Math.log(2)));
	}
}
