/*
 * Shows an 80%-width result dialog whose single OK text forwards to
 * IGiftExchangeResultClickListener.onExchangeOk. Touches outside do not close it, and it does not
 * dismiss itself, so the listener decides what follows.
 */
package com.brameria.pedometer.vipserver.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.pedometerUtil;

public class GiftExchangeResultDialog extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;

	private View view;

	private IGiftExchangeResultClickListener iGiftExchangeResultClickListener;

	private TextView tv_ok;

	public GiftExchangeResultDialog(Context context) {
		this(context, 0);
	}

	/**
	 * Requires an Activity context for the screen-width lookup. setCanceledOnTouchOutside(false)
	 * leaves tv_ok or the back key as the ways out.
	 */
	public GiftExchangeResultDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		view = View.inflate(mContext, R.layout.gift_exchange_result_dialog, null);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((int) (pedometerUtil.getScreenWidth((Activity) mContext) * .8), LinearLayout.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(false);
		setContentView(view, params);
		init();
	}

	private void init() {
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
	}

	public interface IGiftExchangeResultClickListener {
		public void onExchangeOk();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// Set the listener through setGiftExchangeResultClickListener first; it is called
			// unchecked.
			iGiftExchangeResultClickListener.onExchangeOk();
			break;

		default:
			break;
		}
	}

	public void setGiftExchangeResultClickListener(IGiftExchangeResultClickListener iGiftExchangeResultClickListener) {
		this.iGiftExchangeResultClickListener = iGiftExchangeResultClickListener;
	}

}
