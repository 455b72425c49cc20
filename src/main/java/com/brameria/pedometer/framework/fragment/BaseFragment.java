/*
 * Base for fragments that runs a fixed setup order and shares UI helpers with its subclasses.
 * onCreateView calls initView, then initData and dealLogicAfterInitView, and clicks routed to this
 * fragment go to onclickEvent. Requests go through the application object only when a network
 * device is available. Their responses are meant for doDealWithResult, which closes the progress
 * dialog, updates the list's paging state and shows short tip dialogs. At most one progress dialog
 * and one tip dialog are tracked at a time, and each is replaced when a new one is shown.
 */
package com.brameria.pedometer.framework.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.bean.BaseResponse;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.util.NetUtil;
import com.brameria.pedometer.widget.XlistView.XListView;

import java.util.List;

public abstract class BaseFragment extends Fragment implements OnClickListener {
	protected boolean isLoadSuccessData = false;// 判断是否加载过数据成功

	protected Activity mActivity;
	protected Context ct;
	protected MainActivity mainAct;

	private Dialog dlg = null;

	public BaseFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both ct and mActivity end up referring to the host activity; mainAct is set only when
		// the host is MainActivity, so subclasses hosted elsewhere see it as null.
		ct = getActivity();
		mActivity = activity;
		if (this.getActivity() instanceof MainActivity) {
			mainAct = (MainActivity) this.getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = initView(inflater);
		// If initView returns null, initData and dealLogicAfterInitView are skipped and the
		// fragment shows no UI; with a view, data is always initialised before the post-view logic
		// runs.
		if (view != null) {
			initData(savedInstanceState);
			dealLogicAfterInitView(view);
		}
		return view;
	}

	public View getRootView() {
		return view;
	}

	protected View view;

	/**
	 * @param inflater
	 * @Description: 初始化布局View
	 */
	public abstract View initView(LayoutInflater inflater);

	/**
	 * @param savedInstanceState
	 * @Description: 根据业务需求传入数据
	 */
	public abstract void initData(Bundle savedInstanceState);

	/**
	 * @param v
	 * @Description: 事件触发
	 */
	protected abstract void onclickEvent(View v);

	/**
	 * @param view
	 * @Description: 在initView和initData之后处理业务逻辑
	 */
	public abstract void dealLogicAfterInitView(View view);

	/**
	 * @Description: 统一进行网络数据的请求和设置回调方法
	 * @param request
	 * @param onCompleteListener
	 */
	public void getNetWorkData(Request request,
			HttpRequestAsyncTask.OnCompleteListener onCompleteListener) {
		// With no network device available the request is dropped silently: the listener is never
		// called, so anything waiting on it, such as a progress dialog, stays as it was.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			SoftApplication.softApplication.requestNetWork(request,
					onCompleteListener);
		}
	}

	/**
	 * @param onDeal
	 * @param result
	 * @param data
	 * @param xListView
	 * @param clickType
	 * @param bAutoRequest
	 * @Description: 处理列表结果
	 */
	public void doDealWithResult(IOnDealResult onDeal, BaseResponse result,
			List<?> data, XListView xListView, int clickType,
			boolean bAutoRequest) {
		// Runs first on every path, so xListView must be non-null, and both list indicators stop
		// whether or not the result succeeded.
		dismissProgressDialog();
		xListView.stopLoadMore();
		xListView.stopRefresh();
		if (result != null) {
			if (result.code == 0) {
				// A success with null data does nothing further: no tip, no doResult, and
				// pull-to-load keeps its previous state.
				if (data != null) {
					if (data.isEmpty()) {
						// clickType 1 shows the no-data tip only when the call was not automatic;
						// any other clickType shows the no-more-data tip; either way loading more
						// is turned off.
						if (clickType == 1) {
							if (!bAutoRequest) {
								customToastDialog("暂时没有数据");
							}
						} else {
							customToastDialog("无更多数据");
						}
						xListView.setPullLoadEnable(false);
					} else {
						// Fewer than 10 items is taken as the last page: 7 items disables
						// pull-to-load and, for clickType 2 or above, shows the all-loaded tip,
						// while 10 or more keeps it enabled; doResult runs only for non-empty
						// data.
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
				// A non-zero code shows the server's msg and stops further loading.
				customToastDialog(result.msg);
				xListView.setPullLoadEnable(false);
			}
		} else {
			customToastDialog(getString(R.string.server_error));
			xListView.setPullLoadEnable(false);
		}
	}
	/**
	 * 处理非列表结果的重载
	 * @param onDeal
	 * @param result
	 */
	public void doDealWithResult(IOnDealResult onDeal, BaseResponse result) {
		// Same checks as the list version without touching any list view; doResult runs only when
		// code is 0.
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
		// Needs mActivity, so this only works after onAttach.
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	@Override
	public void onClick(View v) {
		onclickEvent(v);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private ProgressDialog progressDialog;

	protected void showProgressDialog() {
		// Closing any earlier dialog first keeps at most one progress dialog per fragment.
		dismissProgressDialog();
		if (getActivity() != null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("加载中...");
			progressDialog.setCanceledOnTouchOutside(false);
			try {
				// show throws BadTokenException when the activity's window is no longer valid; the
				// exception is logged and the app does not crash.
				progressDialog.show();
			} catch (BadTokenException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param msg
	 * @Description: 显示加载提示框
	 */
	protected void showProgressDialog(String msg) {
		dismissProgressDialog();
		// Unlike the no-argument version, this does not check getActivity for null before building
		// the dialog.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		try {
			progressDialog.show();
		} catch (BadTokenException e) {
			e.printStackTrace();
		}
	}

	protected void dismissProgressDialog() {
		// The reference is cleared only when the dialog was showing; a dialog whose show failed
		// stays referenced until the next show replaces it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (SoftApplication.softApplication.stepService != null) {
			// Runs each time any subclass resumes, and only when the application holds a step
			// service.
			SoftApplication.softApplication.stepService.initNextDay();
		}
	}

	@Override
	public void onDestroy() {
		// Closes a pending tip dialog so it is not left behind on the activity of a destroyed
		// fragment.
		dismissCustomToastDialog();
		super.onDestroy();
	}

	public void customToastDialog(String tipContent) {
		dismissCustomToastDialog();
		dlg = new Dialog(getActivity(), R.style.CustomToastDialog);
		View view = View.inflate(getActivity(), R.layout.tip_dialog, null);
		dlg.setContentView(view, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(tipContent);

		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// With bottom gravity, y is the offset in pixels up from the bottom edge, so the tip sits
		// 200 px above it.
		lp.y = 200;
		window.setGravity(Gravity.BOTTOM);
		dlg.show();

		// 提示框2秒后自动关闭
		final Dialog shownDlg = dlg;
		// The Handler binds to the calling thread's looper, so this must be called from a thread
		// that has one, normally the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only the dialog this timer was created for is closed. If tip A shows at 0 s and
				// tip B at 1.5 s, A's timer at 2 s sees B and does nothing, and B closes at 3.5 s.
				// After onDestroy dlg is null, so a late timer also does nothing.
				if (dlg == shownDlg) {
					dismissCustomToastDialog();
				}
			}
		}, 2000);
	}

	private void dismissCustomToastDialog() {
		if (dlg != null) {
			dlg.dismiss();
			dlg = null;
		}
	}
}
