package com.brameria.pedometer.main.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.LogUtil;

/**
 * Row of seven day labels. Clicking one slides childView horizontally by the offset from xNow to
 * the clicked label's x.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WeekShowView1 extends RelativeLayout implements View.OnClickListener {

	private ImageView childView;

	/**
	 * Must stay the same length as itemTv and itemRl (7). Every id must exist in
	 * R.layout.weekshow, or setOnClickListener throws NullPointerException.
	 */
	private int[] itemRes = { R.id.tv01, R.id.tv02, R.id.tv03, R.id.tv04,R.id.tv05, R.id.tv06, R.id.tv07 };

	private TextView[] itemTv = new TextView[7];

	private RelativeLayout[] itemRl = new RelativeLayout[7];

	private int width, height;

	private Context ct;
	
	private ObjectAnimator oa;

	/**
	 * Simple constructor to use when creating a view from code.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 */
	public WeekShowView1(Context context) {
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
	public WeekShowView1(Context context, AttributeSet attrs) {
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
	public WeekShowView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	private void initView(AttributeSet attrs) {
		// Inflating with this as root attaches the layout as children, and the returned view is
		// this layout.
		View parent = View.inflate(ct, R.layout.weekshow, this);
		childView =(ImageView) parent.findViewById(R.id.iv_child);
		
		for (int i = 0; i < itemRes.length; i++) {
			itemTv[i] = (TextView) parent.findViewById(itemRes[i]);
			
			itemTv[i].setOnClickListener(this);
			
			// Runs before layout, so getX and getY still report 0 plus any translation.
			LogUtil.log("xy---"+itemTv[i].getX()+"-----"+itemTv[i].getY());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		width = getWidth();
		height = getHeight();
		
		// Captured here rather than in initView because the layout has run by now. It is re-read
		// on every focus change and includes childView's current translationX.
		xNow = (int)childView.getX();
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

	}

	public void setStep(String i) {
		

	}
	
	int xClick,xNow;
	
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		event.getX();
		event.getY();
		
		
		
		return super.onTouchEvent(event);
	}


	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		
		childView.setVisibility(View.VISIBLE);
		
		scroll(v);
		
	}
	
	
	void scroll(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// getX is relative to v's parent and includes v's own translation.
		xClick = (int)v.getX();
		
		int diff = xClick - xNow;
		LogUtil.log("xClick::"+xClick+"--xNow::"+xNow+"--diff::"+diff);
		LogUtil.log("xClick::"+v.getX()+"--xNow::"+v.getY());
		LogUtil.log("xClick::"+childView.getX()+"--xNow::"+childView.getY());
		proAnimator(xClick - childView.getLeft());
		
		
		// Keeps xNow matching the value it would hold after this slide, so the next click measures
		// from there.
		xNow+=diff;

	}
	
	public void proAnimator(float diff) {
		// With a single value, the animator runs from the current translationX to diff.
		// translationX is an offset from the layout position, not from the last animated position.
		oa = ObjectAnimator.ofFloat(childView,"translationX",diff);
		oa.setDuration(800);
		oa.start();
	}

}
