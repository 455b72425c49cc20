package com.brameria.pedometer.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.LogUtil;

/**
 * Ring view that shows step progress as wedges over a bitmap. The first standardStep steps are
 * drawn red and any steps beyond that are drawn yellow.
 */
public class CopyOfRingView extends View {

	private Bitmap outBitmap, innerBitmap;

	private int outWidth, outHeight;

	private int innerWidth, innerHeight;

	private int step;

	private int width, height;

	private float radius = 40;

	private float circle_width = 30;

	private float rate = 1;

	private int maxStep = 500;

	private int standardStep = 250;

	private float stopAngle = 360f/100;
	
	private float maxAngle = 360;
	
	/**
	 * Evaluated once when the field is initialised: 360*250/500 = 180 degrees. Changing maxStep or
	 * standardStep later does not update it.
	 */
	private float standardAngle = maxAngle*standardStep/maxStep;

	private Context ct;

	/**
	 * Simple constructor to use when creating a view from code.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 */
	public CopyOfRingView(Context context) {
		super(context);
		ct = context;
		initView();
	}

	/**
	 * Constructor that is called when inflating a view from XML. This is called
	 * when a view is being constructed from an XML file, supplying attributes
	 * that were specified in the XML file. This version uses a default style of
	 * 0, so the only attribute values applied are those in the Context's Theme
	 * and the given AttributeSet.
	 * 
	 * <p>
	 * The method onFinishInflate() will be called after all children have been
	 * added.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 */
	public CopyOfRingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ct = context;
		// Every constructor stores ct and loads the bitmaps. onDraw reads both.
		initView();
	}

	/**
	 * Perform inflation from XML and apply a class-specific base style. This
	 * constructor of View allows subclasses to use their own base style when
	 * they are inflating. For example, a Button class's constructor would call
	 * this version of the super class constructor and supply
	 * <code>R.attr.buttonStyle</code> for <var>defStyle</var>; this allows the
	 * theme's button style to modify all of the base view attributes (in
	 * particular its background) as well as the Button class's attributes.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * @param defStyle
	 *            The default style to apply to this view. If 0, no style will
	 *            be applied (beyond what is included in the theme). This may
	 *            either be an attribute resource, whose value will be retrieved
	 *            from the current theme, or an explicit style resource.
	 */
	public CopyOfRingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ct = context;
		initView();
	}

	private void initView() {
		outBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.out_circle);
		outWidth = outBitmap.getWidth();
		outHeight = outBitmap.getHeight();
		LogUtil.log("资源图片::" + outWidth + "------------" + outHeight);
		innerBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.inner_circle);
		innerWidth = innerBitmap.getWidth();
		innerHeight = innerBitmap.getHeight();
		LogUtil.log("资源图片::" + innerWidth + "----------" + innerHeight);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		width = getWidth();
		height = getHeight();

		LogUtil.log("-------------------------->RingView");
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		int pointX = width / 2;
		int pointY = height / 2;
		// Radius is half the view width, so the wedges span the full width. The bitmap, by
		// contrast, is drawn at its own size from the top-left corner.
		radius = width / 2;

		paint.setColor(Color.GRAY);
		canvas.drawBitmap(outBitmap, 0, 0, paint);

		paint.setColor(Color.RED);
		// rate is not clamped. For example, step 300 gives rate 0.6 and an angle of 216. Once step
		// reaches maxStep the angle is at least 360, and drawArc then draws the whole oval.
		float angle = maxAngle*rate;
		RectF oval = new RectF(pointX - (int) radius, pointY - (int) radius,
				pointX + (int) radius, pointY + (int) radius);
		
		// Starts at -90 (12 o'clock). The red sweep is capped at standardAngle. At 216 degrees,
		// red covers 0 to 180 and yellow adds 36 more, starting at -90+180 = 90.
		canvas.drawArc(oval, -90, angle-standardAngle>0?standardAngle:angle, true, paint);
		if (angle-standardAngle > 0) {
			paint.setColor(Color.YELLOW);
			canvas.drawArc(oval, -90+standardAngle, angle-standardAngle, true, paint);
		}
		paint.setColor(Color.WHITE);
		// The white disc covers the inside of the wedges, leaving a ring circle_width (30 px)
		// thick.
		canvas.drawCircle(pointX, pointY, radius - circle_width, paint);

		paint.setColor(Color.BLACK);
		int textSize = ct.getResources().getDimensionPixelOffset(R.dimen.sp_common);
		// The font scales with the inner radius. textSize is used only as the vertical gap between
		// the three text lines.
		paint.setTextSize((radius-circle_width)/5);

		float lenText = paint.measureText("步数");
		canvas.drawText("步数", pointX - lenText / 2, pointY-textSize, paint);

		String str1 = String.valueOf(step);
		LogUtil.log("str1---------------->" + str1);
		lenText = paint.measureText(str1);
		canvas.drawText(str1, pointX - lenText / 2, pointY, paint);
		
		String str2 = "目标步数"+maxStep;
		lenText = paint.measureText(str2);
		canvas.drawText(str2, pointX - lenText / 2, pointY+textSize, paint);
		
		
		super.onDraw(canvas);
	}

	public void setStep(String i) {
		// Integer.valueOf throws NumberFormatException for null or non-numeric text.
		this.step = Integer.valueOf(i);
		this.rate = step*1.0f/maxStep;
		LogUtil.log("++++++++++++++++++++"+rate);
		invalidate();

	}

}
