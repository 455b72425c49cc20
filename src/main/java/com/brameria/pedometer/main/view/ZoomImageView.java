/*
 * ImageView that draws its picture through one Matrix. reset sets the base scale and centres the
 * picture; pinch gestures and double taps go through zoom, drags through onScroll, and both end in
 * fix, which re-centres or clamps the picture against the view edges. The scale stays between the
 * base scale and four times it because zoom limits each factor against the current matrix scale.
 */
package com.brameria.pedometer.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture is zoomed by pinching (up to four times its first size), moved by
 * dragging, and zoomed in or back by a double tap.
 */
public class ZoomImageView extends ImageView {
	private static final float MAX_ZOOM = 4;
	private final Matrix mMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;
	/**
	 * Read by reset: true fits the picture into the view, false keeps it at its own pixel size.
	 */
	private boolean mFit = true;
	/** the scale the picture is first shown at */
	private float mBaseScale = 1;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX scale type is needed for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mMatrix.postTranslate(-distanceX, -distanceY);
				fix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1.01 margin absorbs float error, so a picture already at base scale zooms in
				// rather than resetting.
				if (scale() > mBaseScale * 1.01f) {
					reset();
				} else {
					// Doubling is still limited by zoom, so near the maximum it grows only up to
					// four times the base.
					zoom(2, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	/** shows bm centred; fit: scaled to fit the view, else at its own size */
	public void setImageBitmap(Bitmap bm, boolean fit) {
		mFit = fit;
		super.setImageBitmap(bm);
		// The bitmap is set before reset, which reads the drawable's size.
		reset();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The base scale depends on the view size, so a resize restarts the fit.
		reset();
	}

	private void reset() {
		Drawable d = getDrawable();
		// Before layout the width is 0, and a drawable without an intrinsic size cannot be scaled;
		// reset then leaves the matrix untouched.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		// A 1000 by 500 picture in a 500 by 500 view gives min(0.5, 1.0) = 0.5, shown 500 by 250
		// and shifted 125 px down.
		mBaseScale = mFit ? Math.min(getWidth() / (float) dw, getHeight() / (float) dh) : 1;
		mMatrix.setScale(mBaseScale, mBaseScale);
		mMatrix.postTranslate((getWidth() - dw * mBaseScale) / 2, (getHeight() - dh * mBaseScale) / 2);
		setImageMatrix(mMatrix);
	}

	private float scale() {
		mMatrix.getValues(mValues);
		// Scale is always applied equally on both axes, so MSCALE_X is enough.
		return mValues[Matrix.MSCALE_X];
	}

	private void zoom(float factor, float focusX, float focusY) {
		float s = scale();
		// With base 0.5, current scale 1.5 and a pinch factor of 2, the upper bound 2.0 / 1.5
		// limits the factor to about 1.33, giving exactly 2.0, four times the base.
		factor = Math.max(mBaseScale / s, Math.min(mBaseScale * MAX_ZOOM / s, factor));
		mMatrix.postScale(factor, factor, focusX, focusY);
		fix();
	}

	/** on each axis: centres the picture where it is smaller than the view, else leaves no gap */
	private void fix() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(r);
		// Both axes are corrected in one translation computed from the picture's mapped bounds.
		mMatrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
		setImageMatrix(mMatrix);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			// A 300 px wide picture at left 50 in a 500 px view shifts by 100 - 50 = 50, landing
			// at left 100, centred.
			return (size - (end - start)) / 2 - start;
		}
		// A larger picture is pulled back only when an edge leaves a gap: left edge at 20 moves by
		// -20.
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		// The scale detector sees every event; drags and double taps are ignored while a pinch
		// runs.
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		return true;
	}
}
