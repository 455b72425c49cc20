/*
 * Shows short tips at the bottom of the screen as dialogs styled like toasts, keeping at most one
 * on screen through the static dlg field. Each show call first closes any current tip, builds a
 * new one from the tip layout, and posts a delayed close. finishToast dismisses the tip and clears
 * the field. The two overloads differ only in the delay: a fixed 500 ms, or a time given by the
 * caller in milliseconds.
 */
package com.brameria.pedometer.main.show;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;

/**
 * 自定义dialog
 */

public class PedometerToast
{
	/**
	 * Shared by every caller; it is null while no tip is showing.
	 */
	private static Dialog dlg = null;

	/**
	 * 提示框
	 * 
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Dialog show(Context context, final String msg)
	{
		// Closing the old tip first keeps a single tip on screen. For example, calling show twice
		// within 100 ms closes the first tip before the second one appears.
		finishToast();
		dlg = new Dialog(context, R.style.CustomToastDialog);

		View view = View.inflate(context, R.layout.tip_dialog, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dlg.setContentView(view, params);
		TextView tv = (TextView) view.findViewById(R.id.tv_content);
		tv.setText(msg);

		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// With bottom gravity, this y offset raises the tip 200 pixels above the bottom edge.
		lp.y = 200; // 新位置Y坐标
		window.setGravity(Gravity.BOTTOM);
		dlg.show();
		// 延迟销毁
		final Dialog shown = dlg;
		// new Handler() binds to the calling thread's Looper, so show must run on a thread that
		// has one, such as the main thread.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				// This closes this tip only if it is still the current one when it fires.
				if (dlg == shown)
				{
					finishToast();
				}
			}
		}, 500);

		return dlg;
	}

	// 提示框(可自定义显示时间)
	public static Dialog show(Context context, final String content, final int time)
	{
		finishToast();
		dlg = new Dialog(context, R.style.CustomToastDialog);
		View view = View.inflate(context, R.layout.tip_dialog, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dlg.setContentView(view, params);
		TextView tv = (TextView) view.findViewById(R.id.tv_content);
		tv.setText(content);

		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.y = 200; // 新位置Y坐标
		window.setGravity(Gravity.BOTTOM);

		dlg.show();
		// 延迟销毁
		final Dialog shown = dlg;
		new Handler().postDelayed(new java.lang.Runnable()
		{
			public void run()
			{
				// Same guard as in the 500 ms version. For example, show(ctx, "a", 3000) followed
				// by show(ctx, "b") closes "a" at once. When the 3000 ms timer fires, dlg no
				// longer holds "a", so it closes nothing.
				if (dlg == shown)
				{
					finishToast();
				}
			}
		}, time);

		return dlg;
	}

	/**
	 * 关闭提示框
	 */
	public static void finishToast()
	{
		if (dlg != null)
		{
			dlg.dismiss();
			dlg = null;
		}
	}
}
