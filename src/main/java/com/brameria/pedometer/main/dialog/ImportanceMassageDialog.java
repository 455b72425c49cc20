/*
 * Shows an important-message alert in a dialog 80% of the screen wide, filling its title and body
 * from a MessageCenterBean and passing taps on its two buttons to a caller-supplied listener. The
 * constructor inflates the layout and then calls init, which finds the views and wires the
 * buttons. The bean must therefore be supplied at construction, because changing it later does not
 * update the text. The listener is read only when a button is tapped, so it must be set before the
 * dialog is shown.
 */
package com.brameria.pedometer.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.main.bean.MessageCenterBean;
import com.brameria.pedometer.util.pedometerUtil;

/**
 * 重要消息报警的dialog
 */

public class ImportanceMassageDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private View view;
	private TextView title;
	private TextView content;
	private TextView know;
	private TextView look;

	private MessageCenterBean messageCenterBean;

	public ImportanceMassageDialog(Context context) {
		// Passes theme 0, which Dialog resolves to the context's default dialog theme, and a null
		// bean, so the layout's own title and content text are left unchanged.
		this(context, 0, null);
	}

	public ImportanceMassageDialog(Context context, int theme, MessageCenterBean messageCenterBean) {
		super(context, theme);
		this.mContext = context;
		this.messageCenterBean = messageCenterBean;

		view = View.inflate(mContext, R.layout.importance_level_message, null);
		// The context is cast to Activity to measure the screen, so it must be an Activity; on a
		// 1080-pixel-wide screen the content is 864 pixels wide.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (0.8 * pedometerUtil.getScreenWidth((Activity) mContext)),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);

		init();
	}

	private void init() {
		title = (TextView) view.findViewById(R.id.title);
		content = (TextView) view.findViewById(R.id.content);
		know = (TextView) view.findViewById(R.id.know);
		look = (TextView) view.findViewById(R.id.look);

		if (messageCenterBean != null) {
			title.setText(messageCenterBean.title);
			content.setText(messageCenterBean.description);
		}

		know.setOnClickListener(this);
		look.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id, so know calls know() and look calls look(). The dialog does not
		// dismiss itself, so the listener decides whether to close it.
		switch (v.getId()) {
		case R.id.know:
			onImportanceMassageDialogClickListener.know();
			break;
		case R.id.look:
			onImportanceMassageDialogClickListener.look();
			break;

		default:
			break;
		}
	}

	private OnImportanceMassageDialogClickListener onImportanceMassageDialogClickListener;

	public void setOnImportanceMassageDialogClickListener(
			OnImportanceMassageDialogClickListener onImportanceMassageDialogClickListener) {
		this.onImportanceMassageDialogClickListener = onImportanceMassageDialogClickListener;
	}

	public interface OnImportanceMassageDialogClickListener {
		void know();

		void look();
	}

}
