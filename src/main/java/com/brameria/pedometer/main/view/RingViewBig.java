package com.brameria.pedometer.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brameria.pedometer.R;

/**
 * 自定义环型进度条view,分为大中两种(0,1),根据类型渲染
 */
public class RingViewBig extends View {

	private Bitmap outBitmap, innerBitmap,rateBitmap;

	private int innerWidth, innerHeight;
	private float circle_height;//外边框高度-内圆高度
	private float circle_width = 15;//外边框宽度-内圆宽度

	private int rateWidth,rateHeight;
	
	//进度圆盘完成率
	private float finishedRate;
	private int step;

	private int width, height;

	private float radius = 40;
	private float rate = 1;

	private int maxStep = 500;

	private int standardStep = 250;

	@SuppressWarnings("unused")
	private float stopAngle = 360f / 100;

	private float maxAngle = 360;

	/**
	 * 360*250/500 = 180 degrees, fixed at construction.
	 */
	private float standardAngle = maxAngle * standardStep / maxStep;
	private int mType;

	private Context ct;

	/**
	 * Simple constructor to use when creating a view from code.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 */
	public RingViewBig(Context context) {
		super(context);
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
	public RingViewBig(Context context, AttributeSet attrs) {
		super(context, attrs);
		ct = context;
		initView(attrs);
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
	public RingViewBig(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	private void initView(AttributeSet attrs) {
		// Reads index 0 of R.styleable.RingView, defaulting to 0. Only 0 (medium) and 1 (big)
		// select bitmaps, and the code below dereferences outBitmap and innerBitmap.
		TypedArray t = ct.obtainStyledAttributes(attrs,R.styleable.RingView,-1, 0);
		mType = t.getInt(0, 0);
		t.recycle();
		
		if(mType==0){
			//中圆
			outBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.out_circle);
			innerBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.inner_circle);
		}else if(mType==1){
			//大圆
			outBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.out_circle_big);
			innerBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.inner_circle_big);
		}
		//百分比背景
		rateBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ringview_rate);
		rateHeight = rateBitmap.getHeight();
		rateWidth = rateBitmap.getWidth();
		
		//宽高
		width = outBitmap.getWidth();
		height = outBitmap.getHeight();
		
		innerWidth = innerBitmap.getWidth();
		innerHeight = innerBitmap.getHeight();
		
		// Border thickness on each side. For example, an outer width of 300 and an inner width of
		// 240 give 30.
		circle_width = (width -innerWidth)*1.0f/2;
		circle_height = (height -innerHeight)*1.0f/2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the parent cannot resize this view.
		if(mType==0){
			setMeasuredDimension(width, height);
		}else if(mType==1){
			// Type 1 adds room for the rate badge, which starts at x = width - circle_width. For
			// example, width 300, rateWidth 80 and circle_width 30 give 350.
			setMeasuredDimension(width+(int)(rateWidth-circle_width), height);
		}
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		float pointX = width*1.0f / 2;
		float pointY = height*1.0f / 2;
		
		// Puts the edge in the middle of the border. For example, 150 - 30/2 = 135.
		radius = width / 2 - circle_width /2;

		//外轮廓
		canvas.drawBitmap(outBitmap, 0, 0, paint);
		
		paint.setColor(getResources().getColor(R.color.ringview_gray));
		canvas.drawCircle(width/2,height/2,radius, paint);
		
		paint.setColor(getResources().getColor(R.color.ringview_yellow));
		
		// The sweep below follows the finished rate set by the caller.
		float angle = maxAngle * finishedRate;
		RectF oval = new RectF(pointX- (int) radius, pointY- (int) radius,pointX + (int) radius, pointY + (int) radius);

		canvas.drawArc(oval, -90, angle, true, paint);
		
		//中心实心圆
		canvas.drawBitmap(innerBitmap,(width -innerWidth)*1.0f/2,(height -innerHeight)*1.0f/2, paint);
		
		paint.setColor(Color.BLACK);
		int textSize = ct.getResources().getDimensionPixelOffset(R.dimen.sp_common);

		paint.setTextSize((radius-circle_width)/5);//根据半径设置文字大小

		float lenText = paint.measureText("步数");
		canvas.drawText("步数", pointX - lenText / 2, pointY-textSize, paint);

		String str1 = String.valueOf(step);
		// Half the text width here, unlike the other measurements, so pointX - lenText centres the
		// number.
		lenText = paint.measureText(str1)/2;
		canvas.drawText(str1, pointX-lenText, pointY, paint);
		
		if(mType==1){
			//完成百分比
			canvas.drawBitmap(rateBitmap, width-circle_width, height-circle_height-rateHeight, paint);
			String str3 = (int)(finishedRate*100)+"%";
			lenText = paint.measureText(str3);
			pointX = width-circle_width + rateWidth/2;
			pointY = height-circle_height - rateHeight/2;
			// Shifts the baseline down by a quarter of textSize to roughly centre the text
			// vertically in the badge.
			canvas.drawText(str3, pointX - lenText / 2,pointY + textSize/4, paint);	
		}
		super.onDraw(canvas);
	}
	
	
	public void setStep(String i) {
		// Integer.valueOf throws NumberFormatException for null or non-numeric text.
		this.step = Integer.valueOf(i);
		this.rate = step*1.0f / maxStep;
		invalidate();

	}
	
	public void setFinishedRate(float finishedRate) {
		this.finishedRate = finishedRate;
	}

}
