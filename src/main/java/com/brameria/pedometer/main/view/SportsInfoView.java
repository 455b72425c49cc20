/*
 * Relative layout showing a miles text and two task images, each filled through a public setter.
 * Every constructor chains to the three-argument one. That constructor casts the context to
 * Activity, inflates sports_info_view into this view, and then looks up the three children. The
 * context must therefore be an Activity.
 */
package com.brameria.pedometer.main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;

public class SportsInfoView extends RelativeLayout {
	private Activity mActivity;
	private TextView show_miles;
	private ImageView show_first_task, show_second_task;

	public SportsInfoView(Context context) {
		this(context, null);
	}

	public SportsInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SportsInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mActivity = (Activity) context;
		mActivity.getLayoutInflater().inflate(R.layout.sports_info_view, this,
				true);
		initView();
	}

	private void initView() {
		// The lookups must follow the inflate, because the ids exist only among the children it
		// attached.
		show_miles = (TextView) findViewById(R.id.show_miles);
		show_first_task = (ImageView) findViewById(R.id.show_first_task);
		show_second_task = (ImageView) findViewById(R.id.show_second_task);
	}

	// 对外提供设置数据的方法
	public void setMiles(String miles) {
		show_miles.setText(miles);
	}

	public void setFirstTask(Drawable firstTask) {
		// A null drawable clears the image.
		show_first_task.setImageDrawable(firstTask);
	}

	public void setSecondTask(Drawable secondTask) {
		show_second_task.setImageDrawable(secondTask);
	}
}
