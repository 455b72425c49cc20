package com.brameria.pedometer.vipserver.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Picture grid of posts and the emoticon grid: a GridView expanded to all its rows (MyGridView).
 */
public class ExpandGridView extends MyGridView {

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
