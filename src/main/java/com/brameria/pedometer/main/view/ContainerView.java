/*
 * Bordered container that inflates its layout into itself and takes its left label from the first
 * attribute of the ContainerView styleable. The right label is set at runtime through
 * SetTextRight. The context is cast to Activity, so it must be one.
 */
package com.brameria.pedometer.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 边框容器
 */
public class ContainerView extends LinearLayout {
	private Activity mContext;
	@ViewInject(R.id.txt_left)
	private TextView txt_left;
	@ViewInject(R.id.txt_right)
	private TextView txt_right;

	public ContainerView(Context context) {
		// With null attrs, the styled-attribute lookup finds no value, so the left label is set
		// from a null string and shows empty.
		this(context, null);
	}

	public ContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = (Activity) context;
		LayoutInflater.from(mContext).inflate(R.layout.container_view, this,
				true);
		ViewUtils.inject(this);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		TypedArray types = mContext.obtainStyledAttributes(attrs,
				R.styleable.ContainerView);

		// Index 0 is the first attribute declared in R.styleable.ContainerView; the TypedArray is
		// recycled only after the read, since it must not be used afterwards.
		String left_txt = types.getString(0);
		txt_left.setText(left_txt);
		types.recycle();
	}

	public void SetTextRight(String txt) {
		txt_right.setText(txt);

	}
}
