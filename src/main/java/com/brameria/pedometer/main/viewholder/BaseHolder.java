/*
 * Base for screen-section holders that inflate their own view and load server data through the
 * application object. The constructor calls the subclass's initView before the subclass
 * constructor body and field initializers run, so initView can use ct and mainAct but must not
 * rely on initialized subclass fields. A subclass calls getNetWorkData, and its completion
 * listener hands the response to doDealWithResult, which closes the progress dialog and then
 * either runs the success callback or shows a tip dialog near the bottom of the screen. The
 * progress dialog and the tip dialog are each held in a single field, so showing a new one first
 * dismisses the old one.
 */
package com.brameria.pedometer.main.viewholder;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.bean.BaseResponse;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.util.NetUtil;

public abstract class BaseHolder implements View.OnClickListener {

	protected View view;

	protected Activity ct;

	public MainActivity mainAct;

	public TextView tv_gps;

	public Bundle savedInstanceState;

	public boolean isLoadSuccessData = false;

	public SoftApplication softApplication;

	/**
	 * mainAct stays null unless the host is a MainActivity; getScreenWidth and getScreenHeight
	 * read it, so they need a MainActivity host.
	 */
	public BaseHolder(Activity ct) {
		this.ct = ct;
		softApplication = SoftApplication.softApplication;
		if (ct instanceof MainActivity) {
			this.mainAct = (MainActivity) ct;
		}
		view = initView();
	}

	public abstract View initView();

	public abstract void initData();

	public View getRootView() {
		return view;
	}

	public void onResume() {

	}

	public void onPause() {

	}

	public void onDestroy() {

	}

	/**
	 * The request is sent only when NetUtil reports an available network device; otherwise nothing
	 * is sent and the listener is not called.
	 */
	public void getNetWorkData(Request request, HttpRequestAsyncTask.OnCompleteListener listener) {
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			SoftApplication.softApplication.requestNetWork(request, listener);
		}

	}

	/**
	 * The progress dialog is dismissed first in every case. Success means a non-null response with
	 * code 0; any other code shows the server's msg, and a null response shows the server_error
	 * string.
	 */
	public void doDealWithResult(IOnDealResult resultListener,
			BaseResponse result) {
		dismissProgressDialog();
		if (result != null) {
			if (result.code == 0) {
				if (resultListener != null) {
					resultListener.doResult();
				}
			} else {
				customToastDialog(result.msg);
			}
		} else {
			customToastDialog(ct.getResources().getString(
					R.string.server_error));
		}
	}

	public interface IOnDealResult {
		public void doResult();
	}

	/**
	 * Width and height are read in pixels from mainAct's default display at the time of the call.
	 */
	public int getScreenWidth() {

		DisplayMetrics dm = new DisplayMetrics();
		mainAct.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public int getScreenHeight() {

		DisplayMetrics dm = new DisplayMetrics();
		mainAct.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	private ProgressDialog progressDialog;

	/**
	 * A BadTokenException from show, which Android raises when the activity's window is no longer
	 * valid, is printed and swallowed, leaving the dialog unshown but still referenced.
	 */
	public void showProgressDialog(String msg) {
		dismissProgressDialog();
		progressDialog = new ProgressDialog(ct);
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a dialog that is showing is cleared; one that was created but never shown stays in the
	 * field until the next showProgressDialog replaces it.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Current tip dialog, shared by both customToastDialog overloads and their delayed dismiss
	 * tasks.
	 */
	private Dialog dlg = null;

	/**
	 * 自定义样式toast对话框
	 */
	public void customToastDialog(String tipContent) {
		// Replaces any open tip dialog. The delayed task later dismisses this dialog only if it is
		// still the current one.
		dismissCustomToastDialog();
		dlg = new Dialog(ct, R.style.CustomToastDialog);
		View view = View.inflate(ct, R.layout.tip_dialog, null);
		dlg.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(tipContent);
		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// With the bottom gravity set below, y raises the dialog 200 pixels above the bottom edge.
		lp.y = 200;
		window.setGravity(Gravity.BOTTOM);
		dlg.show();
		final Dialog shownDlg = dlg;
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, normally the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dlg == shownDlg) {
					dismissCustomToastDialog();
				}
			}
		}, 2000);
	}

	/**
	 * 自定义样式toast对话框
	 */

	public void customToastDialog(String tipContent, int timeInterval) {
		// Same steps as the one-argument version, but the dialog closes itself after timeInterval
		// milliseconds instead of 2000.
		dismissCustomToastDialog();
		dlg = new Dialog(ct, R.style.CustomToastDialog);
		View view = View.inflate(ct, R.layout.tip_dialog, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dlg.setContentView(view, params);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(tipContent);
		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.y = 200;
		window.setGravity(Gravity.BOTTOM);
		dlg.show();
		final Dialog shownDlg = dlg;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dlg == shownDlg) {
					dismissCustomToastDialog();
				}
			}
		}, timeInterval);
	}

	/**
	 * Does nothing when no tip dialog is open.
	 */
	private void dismissCustomToastDialog() {
		if (dlg != null) {
			dlg.dismiss();
			dlg = null;
		}
	}

}
