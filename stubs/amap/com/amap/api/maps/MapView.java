// Stand-in for the AMap MapView: plain replacement, a view (no tiles) that owns an AMap and draws its lines,
// own position and camera; pinch zooms. Only the members this app calls.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private AMap map;
	boolean paused;
	private ScaleGestureDetector scaler;

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MapView(Context context, AMapOptions options) {
		super(context);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		scaler = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				map.zoomBy(d.getScaleFactor());
				return true;
			}
		});
	}

	public void onCreate(Bundle savedInstanceState) {
		if (map == null) map = new AMap(this);
	}

	public AMap getMap() {
		return map;
	}

	public void onResume() {
		paused = false;
		invalidate();
	}

	/** While paused, map changes are kept but not drawn. */
	public void onPause() {
		paused = true;
	}

	public void onDestroy() {
		if (map != null) map.destroy();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (map != null) map.draw(canvas, getWidth(), getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (map == null || !map.getUiSettings().zoomGestures) return super.onTouchEvent(e);
		scaler.onTouchEvent(e);
		return true;
	}
}
