/*
 * Shows the logged-in user's created walking circles in a list that does not page. initView
 * creates an empty list and the adapter, turns off pull-to-refresh and pull-to-load, and starts
 * one network request. Its callback hides the top-bar progress indicator. On code 0 with a
 * non-empty list, it appends the beans and binds them to the list view. A non-zero code shows the
 * server's own message, and a null result shows a generic server error.
 */
package com.brameria.pedometer.walkcard.activity;

import android.view.View;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.bean.MyCircleResponse;
import com.brameria.pedometer.vipserver.bean.WalkingCircleOrgBean;
import com.brameria.pedometer.walkcard.adapter.WalkCircleCardAdapter;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 走步圈名片
 */
public class WalkCircleCard extends BaseActivity {

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.listview)
	private XListView listview;
	private List<WalkingCircleOrgBean> myCircleBeanList;
	private WalkCircleCardAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.walk_circle_card);
		// Injection has to follow setContentView so the @ViewInject fields resolve against the
		// inflated layout; initView depends on them being set.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		common_top_bar.setTitle("走步圈名片");

		myCircleBeanList = new ArrayList<WalkingCircleOrgBean>();
		adapter = new WalkCircleCardAdapter(this);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		// Called only after the list and adapter exist, because the callback appends to
		// myCircleBeanList and passes it to adapter.
		getMyCreateCircleData();
	}

	private void getMyCreateCircleData() {
		common_top_bar.showProgressBar();
		// The request is keyed by the uid of the current user held by the application object.
		Request request = RequestMaker.getInstance().getMyCreateCircle(softApplication.getUser_2().user.uid);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<MyCircleResponse>() {
			@Override
			public void onComplete(MyCircleResponse result, String msg) {
				common_top_bar.dismissProgressBar();
				if (result != null) {
					if (result.code == 0) {
						List<WalkingCircleOrgBean> beanList = result.beanList;
						if (!CommonUtil.isListEmpty(beanList)) {
							// New beans are appended, not swapped in; an empty or null bean list
							// leaves the view without any adapter attached.
							myCircleBeanList.addAll(beanList);
							RefreshData();
						}
					} else {
						customToastDialog(result.msg);
					}
				} else {
					customToastDialog(getString(R.string.server_error));
				}
			}

		});
	}

	private void RefreshData() {
		if (myCircleBeanList != null) {
			// The adapter is re-attached on each refresh, so the list view picks up the full
			// current contents.
			adapter.setItemList(myCircleBeanList);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
	}
}
