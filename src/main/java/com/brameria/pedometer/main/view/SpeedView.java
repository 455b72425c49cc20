/*
 * Relative layout that inflates the speedview layout and exposes three setters that write strings
 * into its speed, distance and calorie text views. Only the two-argument constructor inflates the
 * layout and finds the views; after the other two, the setters hit null fields.
 */
package com.brameria.pedometer.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;

public class SpeedView extends RelativeLayout {
	private Context mContext;
	private TextView pedometer_speed, pedometer_distance, pedometer_cal;

	public SpeedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SpeedView(Context context) {
		super(context);
	}

	public SpeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		// With this view as root, the layout is attached and the root is returned, so the lookups
		// below search the new children.
		View view = View.inflate(mContext, R.layout.speedview, this);
		pedometer_speed = (TextView) view.findViewById(R.id.pedometer_speed);
		pedometer_distance = (TextView) view
				.findViewById(R.id.pedometer_distance);
		pedometer_cal = (TextView) view.findViewById(R.id.pedometer_cal);
	}

	public void setSpeed(String speed) {
		pedometer_speed.setText(speed);
	}

	public void setStep(String step) {
		// Despite its name, this setter writes into the distance text view.
		pedometer_distance.setText(step);
	}

	public void setCal(String cal) {
		pedometer_cal.setText(cal);
	}

}
