/*
 * Dialog whose layout is built in code: a title, a message TextView that callers fill through
 * getTextView, and one text button. The button only calls the abstract clickCallBack, so each
 * subclass decides what pressing it does.
 */
package com.brameria.pedometer.main.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a title, a message line (getTextView) and one button that calls clickCallBack.
 */
public abstract class MyAlertDialog extends Dialog {
	private final TextView mTitle;
	private final TextView mText;

	public MyAlertDialog(Context context, int theme) {
		super(context, theme);
		// Back and outside taps do not close it, leaving the button as the only way out.
		setCancelable(false);
		// 16 dp turned into pixels: at density 2 the padding is 32 px.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);
		// At least 80% of the screen width, e.g. 864 px on a 1080 px screen.
		root.setMinimumWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8));
		mTitle = new TextView(context);
		mTitle.setTextSize(18);
		mTitle.setTextColor(Color.BLACK);
		mText = new TextView(context);
		mText.setPadding(0, pad, 0, pad);
		TextView button = new TextView(context);
		button.setText("取消");
		button.setGravity(Gravity.CENTER);
		button.setTextSize(16);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is not dismissed here; clickCallBack has to do that if wanted.
				clickCallBack();
			}
		});
		root.addView(mTitle);
		root.addView(mText);
		root.addView(button);
		setContentView(root);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	public TextView getTextView() {
		return mText;
	}

	/** the button was pressed */
	public abstract void clickCallBack();
}
