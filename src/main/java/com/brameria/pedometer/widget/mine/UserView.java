package com.brameria.pedometer.widget.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Row of the person info screen: a label at the left, a value and an optional icon at the right.
 * The attributes view_left, view_right and right_drawable give their first contents.
 */
public class UserView extends LinearLayout {
	@ViewInject(R.id.tv_left)
	private TextView tv_left;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.iv_right)
	private ImageView iv_right;

	public UserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.userview, this, true);
		ViewUtils.inject(this);
		TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.user_view);
		tv_left.setText(types.getString(R.styleable.user_view_view_left));
		tv_right.setText(types.getString(R.styleable.user_view_view_right));
		setRightDrawable(types.getResourceId(R.styleable.user_view_right_drawable, 0));
		types.recycle();
	}

	public void setTv_right(String text) {
		tv_right.setText(text);
	}

	public void setRightDrawable(int resId) {
		iv_right.setImageResource(resId);
	}
}
