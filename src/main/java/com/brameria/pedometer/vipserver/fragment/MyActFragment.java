/*
 * Shows a paged list of the current user's activities from getMyActivityRequest, with
 * pull-to-refresh and pull-to-load-more in an XListView. dealLogicAfterInitView injects the views,
 * shows the host's top-bar progress and requests page 1. onRefresh restarts at page 1 with an
 * empty list, and onLoadMore asks for the next page. Each completed request stops both list
 * indicators, appends its page of up to 10 items to beans and rebinds ActivityAdapter, and a page
 * shorter than 10 turns load-more off until the next refresh.
 */
package com.brameria.pedometer.vipserver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.fragment.BaseFragment;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.activity.stepcircle.ActivityMyActivity;
import com.brameria.pedometer.vipserver.activity.stepcircle.ActivityStepCircleDetail;
import com.brameria.pedometer.vipserver.adapter.ActivityAdapter;
import com.brameria.pedometer.vipserver.bean.ActivityResponse;
import com.brameria.pedometer.vipserver.bean.ItemBean;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MyActFragment extends BaseFragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.listview)
	private XListView listview;
	/**
	 * Host activity; the cast in dealLogicAfterInitView requires this fragment to live in
	 * ActivityMyActivity, whose common_top_bar supplies the progress indicator.
	 */
	private ActivityMyActivity act;
	private List<ItemBean> beans = new ArrayList<ItemBean>();
	/**
	 * 1-based page number sent with each request; onRefresh resets it and onLoadMore advances it.
	 */
	private int pageIndex = 1;
	private ActivityAdapter mAdapter;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(ct, R.layout.vipserver_my_act_fg, null);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// Must run before the listview calls below, which depend on the @ViewInject field being
		// filled.
		ViewUtils.inject(this, view);
		act = (ActivityMyActivity) getActivity();
		// Read once here; if it is null, getMyActList sends no request.
		userInfo = SoftApplication.softApplication.getUserInfo();
		mAdapter = new ActivityAdapter(getActivity());
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		act.common_top_bar.showProgressBar();
		getMyActList();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

	}

	@Override
	protected void onclickEvent(View v) {

	}

	/**
	 * Marks whether the latest fetch is a load-more; it decides whether a failed response rolls
	 * pageIndex back and whether the view is scrolled after rebinding.
	 */
	private boolean isLoadMore;
	private UserInfo userInfo;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!CommonUtil.isListEmpty(beans)) {
			// position is offset by the list header
			ItemBean bean = beans.get(position - 1);
			Bundle bundle = new Bundle();
			bundle.putSerializable("activityBean", bean);
			CommonUtil.skip(getActivity(), ActivityStepCircleDetail.class, bundle);
		}
	}

	@Override
	public void onRefresh() {
		// Load-more is re-enabled and beans emptied before the fetch, so page 1 replaces the list
		// instead of extending it.
		pageIndex = 1;
		isLoadMore = false;
		listview.setPullLoadEnable(true);
		beans.clear();
		getMyActList();
	}

	@Override
	public void onLoadMore() {
		isLoadMore = true;
		pageIndex++;
		getMyActList();
	}

	private void getMyActList() {
		// Without user info no request is sent, and onComplete never runs, so the indicators are
		// stopped here.
		if (userInfo != null) {
			Request request = RequestMaker.getInstance()
					.getMyActivityRequest(String.valueOf(pageIndex),
							String.valueOf(10), userInfo.uid);
			getNetWorkData(request,
					new HttpRequestAsyncTask.OnCompleteListener<ActivityResponse>() {
						@Override
						public void onComplete(ActivityResponse result,
								String msg) {
							act.common_top_bar.dismissProgressBar();
							// Both indicators are stopped regardless of which one started this
							// fetch.
							listview.stopLoadMore();
							listview.stopRefresh();
							// A failed load-more steps pageIndex back so the next attempt repeats
							// the same page; for example, failing on page 4 leaves pageIndex at 3.
							if (isLoadMore && (result == null || result.code != 0)) {
								pageIndex--;
							}
							if (result != null) {
								if (result.code == 0) {
									List<ItemBean> currBeans = result.postslist;
									if (CommonUtil.isListEmpty(currBeans)) {
										listview.setPullLoadEnable(false);
									} else {
										beans.addAll(currBeans);
										if (currBeans.size() < 10) {
											listview.setPullLoadEnable(false);
										}
									}
									if (!beans.isEmpty()) {
										mAdapter.setItemList(beans);
										// Rebinding resets the scroll position, so a load-more
										// then selects getCount() - 11, about where the new page
										// starts: a count of 32 selects row 21, while 11 or fewer
										// selects the last row.
										listview.setAdapter(mAdapter);
										if (isLoadMore) {
											if (listview.getCount() > 11) {
												listview.setSelection(listview
														.getCount()
														- 11);
											} else {
												listview.setSelection(listview
														.getCount() - 1);
											}

										}
									}
								} else {
									// A non-zero code shows the server's own message; a null
									// result shows the generic server error string instead.
									showToast(result.msg);
								}

							} else {
								showToast(getString(R.string.server_error));
							}
						}
					});
		} else {
			act.common_top_bar.dismissProgressBar();
			listview.stopLoadMore();
			listview.stopRefresh();
		}
	}
}
