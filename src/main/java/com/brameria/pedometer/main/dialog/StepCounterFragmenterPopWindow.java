/*
 * Shows a dropdown menu of four rows (download, upload, share and music) from the pop_more layout,
 * in a PopupWindow half the screen wide. init finds each row by id and makes the window the click
 * handler for all of them. onClick forwards the tapped row to the matching listener method and
 * then closes the popup. The listener must be set before the popup is shown.
 */
package com.brameria.pedometer.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.pedometerUtil;

public class StepCounterFragmenterPopWindow extends PopupWindow implements View.OnClickListener {

	private Context mContext;
	private View view;

	public StepCounterFragmenterPopWindow(Context context) {
		super(context);
		this.mContext = context;
		view = View.inflate(mContext, R.layout.pop_more, null);
		setContentView(view);
		// The context must be an Activity for the cast; integer division gives 540 pixels on a
		// 1080-pixel screen.
		setWidth(pedometerUtil.getScreenWidth((Activity) mContext) / 2);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// An empty ColorDrawable gives the popup a background, which PopupWindow needs on older
		// Android versions for setOutsideTouchable to dismiss it on an outside tap.
		setBackgroundDrawable(new ColorDrawable());
		setOutsideTouchable(true);

		init();
	}

	private void init() {
		// The order of the id array sets each row's tag: download 0, upload 1, share 2, music 3.
		int[] moreID = new int[] { R.id.more_ll_download, R.id.more_ll_upload, R.id.more_ll_share, R.id.more_ll_music };
		LinearLayout[] moreLL = new LinearLayout[moreID.length];
		for (int i = 0; i < moreLL.length; i++) {
			moreLL[i] = (LinearLayout) view.findViewById(moreID[i]);
			moreLL[i].setTag(i);
			moreLL[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_ll_download: // 下载
			onStepCounterFragmenterPopWindowClickListener.onMoreDownload();
			break;
		case R.id.more_ll_upload: // 上传
			onStepCounterFragmenterPopWindowClickListener.onMoreUpload();
			break;
		case R.id.more_ll_share: // 分享
			onStepCounterFragmenterPopWindowClickListener.onMoreShare();
			break;
		case R.id.more_ll_music: // 音乐
			onStepCounterFragmenterPopWindowClickListener.onMoreMusic();
			break;

		default:
			break;
		}

		// Runs after every click, including unmatched ids, so the popup always closes once a row
		// is tapped.
		dismiss();
	}

	private OnStepCounterFragmenterPopWindowClickListener onStepCounterFragmenterPopWindowClickListener;

	public void setStepCounterFragmenterPopWindowClickListener(
			OnStepCounterFragmenterPopWindowClickListener onStepCounterFragmenterPopWindowClickListener) {
		this.onStepCounterFragmenterPopWindowClickListener = onStepCounterFragmenterPopWindowClickListener;
	}

	public interface OnStepCounterFragmenterPopWindowClickListener {
		void onMoreDownload();

		void onMoreUpload();

		void onMoreShare();

		void onMoreMusic();
	}

}
