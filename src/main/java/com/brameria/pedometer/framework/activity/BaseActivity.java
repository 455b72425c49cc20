package com.brameria.pedometer.framework.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.bean.BaseResponse;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.util.NetUtil;
import com.brameria.pedometer.widget.XlistView.XListView;

import java.util.List;

/**
 * Template for activities. onCreate calls setContentLayout, dealLogicBeforeInitView, initView and
 * dealLogicAfterInitView in that order. Every click is forwarded to onClickEvent.
 */
public abstract class BaseActivity extends FragmentActivity implements OnClickListener {

	protected SoftApplication softApplication = SoftApplication.softApplication;

	private Dialog dlg = null;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoftApplication.unDestroyActivityList.add(this);
		setContentLayout();
		dealLogicBeforeInitView();
		initView();
		dealLogicAfterInitView();
	}

	/**
	 * @Description: 设置布局
	 */
	public abstract void setContentLayout();

	/**
	 * @Description: 在initView之前处理业务逻辑
	 */
	public abstract void dealLogicBeforeInitView();

	/**
	 * @Description: 初始化View
	 */
	public abstract void initView();

	/**
	 * @Description: 在initView之后处理业务逻辑
	 */
	public abstract void dealLogicAfterInitView();

	/**
	 * @Description: 事件触发
	 */
	public abstract void onClickEvent(View v);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	/**
	 * @Description: 统一进行网络数据的请求和设置回调方法
	 */
	public void getNetWorkDate(Request request,
			HttpRequestAsyncTask.OnCompleteListener onCompleteListener) {
		// Without a network device the request is dropped and the listener is never called.
		if (NetUtil.isNetDeviceAvailable(softApplication)) {
			softApplication.requestNetWork(request, onCompleteListener);
		}
	}

	/**
	 * @Description: 处理列表结果; clickType 1 is the first page, an empty first page shows no tip
	 *               when bAutoRequest is set. A page of fewer than 10 items turns pull-to-load off.
	 */
	public void doDealWithResult(IOnDealResult onDeal, BaseResponse result,
			List<?> data, XListView xListView, int clickType,
			boolean bAutoRequest) {
		dismissProgressDialog();
		xListView.stopLoadMore();
		xListView.stopRefresh();
		if (result != null) {
			if (result.code == 0) {
				if (data != null) {
					if (data.isEmpty()) {
						if (clickType == 1) {
							if (!bAutoRequest) {
								customToastDialog("暂时没有数据");
							}
						} else {
							customToastDialog("无更多数据");
						}
						xListView.setPullLoadEnable(false);
					} else {
						if (data.size() < 10) {
							if (clickType > 1) {
								customToastDialog("数据加载完毕");
							}
							xListView.setPullLoadEnable(false);
						} else {
							xListView.setPullLoadEnable(true);
						}
						if (onDeal != null) {
							onDeal.doResult();
						}
					}
				}
			} else {
				customToastDialog(result.msg);
				xListView.setPullLoadEnable(false);
			}
		} else {
			customToastDialog(getString(R.string.server_error));
			xListView.setPullLoadEnable(false);
		}
	}

	/**
	 * 处理非列表结果的重载: onDeal runs only when code is 0.
	 */
	public void doDealWithResult(IOnDealResult onDeal, BaseResponse result) {
		dismissProgressDialog();
		if (result != null) {
			if (result.code == 0) {
				if (onDeal != null) {
					onDeal.doResult();
				}
			} else {
				customToastDialog(result.msg);
			}
		} else {
			customToastDialog(getString(R.string.server_error));
		}
	}

	public interface IOnDealResult {
		void doResult();
	}

	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	protected void showProgressDialog() {
		showProgressDialog("加载中...");
	}

	/**
	 * @Description: 显示加载提示框
	 */
	protected void showProgressDialog(String msg) {
		dismissProgressDialog();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		try {
			progressDialog.show();
		} catch (BadTokenException e) {
			e.printStackTrace();
		}
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (softApplication.stepService != null) {
			softApplication.stepService.initNextDay();
		}
	}

	@Override
	protected void onDestroy() {
		dismissCustomToastDialog();
		dismissProgressDialog();
		SoftApplication.unDestroyActivityList.remove(this);
		super.onDestroy();
	}

	public void customToastDialog(String tipContent) {
		customToastDialog(tipContent, 2000);
	}

	/**
	 * @param time milliseconds until the tip closes itself
	 */
	public void customToastDialog(String tipContent, int time) {
		// A new toast replaces the current one.
		dismissCustomToastDialog();
		dlg = new Dialog(this, R.style.CustomToastDialog);
		View view = View.inflate(this, R.layout.tip_dialog, null);
		dlg.setContentView(view, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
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
		}, time);
	}

	private void dismissCustomToastDialog() {
		if (dlg != null) {
			dlg.dismiss();
			dlg = null;
		}
	}
}
