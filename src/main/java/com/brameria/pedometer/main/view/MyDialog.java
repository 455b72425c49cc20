/*
 * Non-cancelable dialog showing a layout with two image buttons, placed at a pixel offset from the
 * window's top-left corner. showAtLoaction stores a caller-chosen type before showing. Each button
 * tap forwards that type to the registered listener's passClick or nextClick, so one listener can
 * tell which prompt was answered.
 */
package com.brameria.pedometer.main.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brameria.pedometer.R;

public class MyDialog extends Dialog implements View.OnClickListener {
	private Context ct;
	private View contentView;
	private ImageView pop_pass, pop_next;
	private OnDialogClickListener l;
	private int type = 0;
	private Window wd;

	public MyDialog(Context context) {
		// Theme -1 is passed on, and none of the two-argument constructor's setup runs, so ct,
		// contentView and both buttons stay null.
		super(context, -1);
	}

	public MyDialog(Context context, int style) {
		super(context, style);
		ct = context;
		contentView = View.inflate(ct, R.layout.step_pop, null);
		setContentView(contentView);
		setCancelable(false);
		pop_pass = ((ImageView) contentView.findViewById(R.id.pop_pass));
		pop_next = ((ImageView) contentView.findViewById(R.id.pop_next));
		pop_next.setOnClickListener(this);
		pop_pass.setOnClickListener(this);
	}

	// x y 是以窗口左上角为零点向右向下的偏移
	public void showAtLoaction(int x, int y, int type) {
		// The type is stored before show(), because the click handlers report whatever value is
		// held here.
		this.type = type;
		wd = getWindow();
		// With TOP|LEFT gravity, lp.x and lp.y become offsets from the top-left; x=100, y=200
		// places the dialog 100 px right and 200 px down.
		wd.setGravity(Gravity.TOP | Gravity.LEFT);
		WindowManager.LayoutParams lp = wd.getAttributes();
		lp.x = x;
		lp.y = y;
		wd.setAttributes(lp);
		show();

	}

	@Override
	public void onClick(View v) {
		if (v == pop_pass) {
			// Without a listener a tap does nothing; neither branch dismisses the dialog.
			if (l != null) {
				l.passClick(type);
			}

		} else if (v == pop_next) {
			if (l != null) {
				l.nextClick(type);
			}
		}
	}

	public void setOnDialogClickListener(OnDialogClickListener l) {
		this.l = l;
	}

	public interface OnDialogClickListener {
		// type 标识是哪个对话框

		public void nextClick(int type);

		public void passClick(int type);
	}
}
