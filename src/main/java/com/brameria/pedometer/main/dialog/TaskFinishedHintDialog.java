/*
 * Shows a message supplied by the caller after a task is finished, with one ok button, in a dialog
 * four fifths of the screen wide that outside touches do not close. The text is set once in init
 * from the constructor argument. Tapping ok calls the ITaskFinishedClickListener, which must be
 * set before showing and decides whether to dismiss the dialog.
 */
package com.brameria.pedometer.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.pedometerUtil;

/**
 * 完成任务后的对话框
 * 
 */

public class TaskFinishedHintDialog extends Dialog implements View.OnClickListener {

	private View view;

	private TextView tv_msg;
	private TextView tv_ok;

	public TaskFinishedHintDialog(Context context) {
		this(context, 0, "");
	}

	public TaskFinishedHintDialog(Context context, int theme, String hintContent) {
		super(context, theme);
		view = View.inflate(context, R.layout.task_finished_hint_dialog, null);
		// The context is used directly and not kept; it must be an Activity for the cast, and a
		// 1080-pixel screen gives 864 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(4 * pedometerUtil.getScreenWidth((Activity) context) / 5,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Outside touches are ignored, but cancelable stays at its default, so the back key can
		// still close the dialog.
		setCanceledOnTouchOutside(false);
		setContentView(view, params);
		init(hintContent);
	}

	private void init(String hintContent) {
		tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText(hintContent);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			iTaskFinishedClickListener.onClickOk();
			break;

		default:
			break;
		}

	}

	private ITaskFinishedClickListener iTaskFinishedClickListener;

	public void setOnTaskFinishedClickListener(ITaskFinishedClickListener iTaskFinishedClickListener) {
		this.iTaskFinishedClickListener = iTaskFinishedClickListener;
	}

	public interface ITaskFinishedClickListener {
		void onClickOk();
	}

}
