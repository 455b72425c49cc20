/*
 * Shows a fixed tip from the tip_distance_too_little layout in a dialog 80% of the screen wide,
 * with no buttons or listener; the caller shows and dismisses it.
 */
package com.brameria.pedometer.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.DensityUtil;
import com.brameria.pedometer.util.pedometerUtil;

/**
 * 
 * 补走提示框
 * 
 */

public class PlayDistanceTooLittleDialog extends Dialog {

	private Context mContext;

	public PlayDistanceTooLittleDialog(Context context) {
		this(context, 0);
	}

	public PlayDistanceTooLittleDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		View view = View.inflate(context, R.layout.tip_distance_too_little, null);
		// The height comes from DensityUtil.dip2px with 38 instead of WRAP_CONTENT, so the tip
		// keeps one fixed height whatever its content. The context must be an Activity for the
		// width cast.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (0.8 * pedometerUtil.getScreenWidth((Activity) mContext)),
				DensityUtil.dip2px(mContext, 38));

		setContentView(view, params);
	}

}
