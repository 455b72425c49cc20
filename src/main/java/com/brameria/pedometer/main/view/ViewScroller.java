package com.brameria.pedometer.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Scroller that turns a ViewPager's pages slowly, at a fixed duration.
 */
public class ViewScroller extends Scroller {
	private static final int DURATION = 800;

	public ViewScroller(Context context) {
		super(context, new DecelerateInterpolator());
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}

	/** makes this the scroller of the pager (its private field mScroller) */
	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			java.lang.reflect.Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
