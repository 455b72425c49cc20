/*
 * Inflates the weight_height_view layout into this LinearLayout so the view shows that layout's
 * content; the cast means the view must be created from an Activity context.
 */
package com.brameria.pedometer.mine.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brameria.pedometer.R;

/**
 * 
 * 类描述：选择身高体重
 */
public class HeightWeightView extends LinearLayout {
	private Activity mContext;

	public HeightWeightView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		mContext = (Activity) context;

		LayoutInflater.from(mContext).inflate(R.layout.weight_height_view,
				this);

	}
}
