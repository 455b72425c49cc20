/*
 * Draws a fixed-size ring gauge: a gray disc, a yellow pie sweep proportional to value over
 * MAX_VALUE and capped at one full turn, round caps at both ends of the sweep, and a dark center
 * disc that turns the pie into a ring. The value is printed in the center with the unit beside it.
 * setValue stores the value and redraws, while the text size setters do not invalidate and only
 * show on the next draw.
 */
package com.brameria.pedometer.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brameria.pedometer.util.LogUtil;

public class RingView_caobo extends View {

	private static final float DENSITY = 0.6666667f;

	/**
	 * (int)(600 * 0.6666667f) gives 400, so the view is 400 by 400 pixels.
	 */
	private int width = (int) (600*DENSITY) , height = (int) (600*DENSITY);

	/**
	 * Ring thickness: the center disc has radius width/2 - DIFF and each end cap has radius
	 * DIFF/2.
	 */
	private float DIFF = 50;

	private int MAX_VALUE =45;
	
	private float value =15.5f;

	int textSize = 80;

	int textSize_small = 20;

	// 深灰色
	String DEEPGRAY_COLOR = "#2B343D";
	// 灰色
	String GRAY_COLOR = "#5C666F";
	// 黄色
	String YELLOW_COLOR = "#D3F544";

	String UNIT = "min";

	private Context ct;

	public RingView_caobo(Context context) {
		super(context);
	}

	public RingView_caobo(Context context, AttributeSet attrs) {
		super(context, attrs);
		ct = context;
		initView(attrs);
	}

	public RingView_caobo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	private void initView(AttributeSet attrs) {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the parent's size limits have no effect.
		setMeasuredDimension(width, height);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		float pointX = width * 1.0f / 2;
		float pointY = height * 1.0f / 2;

		float radius = width * 1.0f / 2;

		// 外轮廓
		paint.setColor(Color.parseColor(GRAY_COLOR));
		canvas.drawCircle(width / 2, height / 2, radius, paint);

		// For example, 15.5 of 45 gives 124 degrees.
		float angle = value * 360 / MAX_VALUE;

		paint.setColor(Color.parseColor(YELLOW_COLOR));

		// Start cap at twelve o'clock, centered on the ring's midline.
		canvas.drawCircle(width / 2, DIFF / 2, DIFF / 2, paint);

		RectF oval = new RectF(pointX - (int) radius, pointY - (int) radius,
				pointX + (int) radius, pointY + (int) radius);

		if (angle > 360) {
			angle = 360;
		}
		canvas.drawArc(oval, -90, angle, true, paint);
		
		LogUtil.log("angle:"+angle+"  x:"+(width - DIFF) / 2 * (float) Math.sin(angle)+" Y :"+(height/2 - (width - DIFF) / 2 * (float) Math.cos(angle)));
		// End cap on the midline circle of radius (width - DIFF) / 2. Because 0 degrees points up,
		// x adds the sine and y subtracts the cosine; at 124 degrees that is about (345, 298).
		canvas.drawCircle((width / 2.0f)+(width - DIFF) / 2 * (float) Math.sin(angle*Math.PI/180),
				(height/2 - (width - DIFF) / 2 * (float) Math.cos(angle*Math.PI/180)), DIFF / 2, paint);
		// 中心小圆
		float radius_little = width * 1.0f / 2 - DIFF;
		paint.setColor(Color.parseColor(DEEPGRAY_COLOR));
		canvas.drawCircle(width / 2, height / 2, radius_little, paint);

		paint.setColor(Color.WHITE);

		paint.setTextSize(textSize);

		float lenText = paint.measureText(value+"");
		float hghText =textSize/2;
		// Shifting the baseline down by half the text size roughly centers the digits vertically.
		canvas.drawText(value+"", pointX - lenText / 2, pointY + hghText-10, paint);

		String str1 = UNIT;
		paint.setTextSize(textSize_small);
		// The unit starts 5 pixels right of the value text.
		canvas.drawText(str1, pointX + lenText / 2+5, textSize_small+pointY,
				paint);

		super.onDraw(canvas);
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
		invalidate();
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextSize_small() {
		return textSize_small;
	}

	public void setTextSize_small(int textSize_small) {
		this.textSize_small = textSize_small;
	}

}
