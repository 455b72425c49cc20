/*
 * Adds no behaviour to ViewPager; the two-argument constructor lets it be declared in layout XML.
 */
package com.brameria.pedometer.vipserver.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the first-start guide pages.
 */
public class MyLoginViewPager extends ViewPager {

	public MyLoginViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
