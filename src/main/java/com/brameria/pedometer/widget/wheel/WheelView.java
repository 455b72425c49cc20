/*
 * Draws the wheel's rows through the gallery, then lays white fades above and below the centre row
 * and a line along each of its edges, all sized from the view and the row height.
 */
package com.brameria.pedometer.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * 滚轮选择器: a TosGallery whose rows fade out towards the top and bottom edges, with the centre
 * row (the selected value) framed by two lines.
 */
public class WheelView extends TosGallery {
	private final GradientDrawable mTopShade = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] { 0xF0FFFFFF, 0x00FFFFFF });
	private final GradientDrawable mBottomShade = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
			new int[] { 0xF0FFFFFF, 0x00FFFFFF });
	private final Paint mLinePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(0xFF3BA7E2);
		// One density-independent pixel wide.
		mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the fades and lines land on top of the rows.
		super.dispatchDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// Centres one row: with h 300 and mItemHeight 60, top is 120 and bottom 180.
		int top = (h - mItemHeight) / 2;
		int bottom = top + mItemHeight;
		mTopShade.setBounds(0, 0, w, top);
		mTopShade.draw(canvas);
		mBottomShade.setBounds(0, bottom, w, h);
		mBottomShade.draw(canvas);
		canvas.drawLine(0, top, w, top, mLinePaint);
		canvas.drawLine(0, bottom, w, bottom, mLinePaint);
	}
}
