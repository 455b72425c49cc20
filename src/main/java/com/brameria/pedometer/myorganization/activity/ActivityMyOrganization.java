/*
 * Shows the signed-in user's organizations in two lists: the organizations the user belongs to,
 * and per-organization registered-member totals. initView builds both lists and then fires two
 * independent network requests. Each callback fills its own backing list and calls freshData,
 * which redraws both sections, so whichever response arrives first draws the other section from
 * its still-empty list. A tap on a row in the upper list opens ActivityMyOrganizationContent. A
 * tap in the totals list opens ActivityMyOrganizationSecond, except for two organization types
 * that do not drill down.
 */
package com.brameria.pedometer.myorganization.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.myorganization.adapter.MyOrganizationAdapter;
import com.brameria.pedometer.myorganization.adapter.MyOrganizationFirstTotalAdapter;
import com.brameria.pedometer.myorganization.bean.MyOrganizationBean;
import com.brameria.pedometer.myorganization.bean.MyOrganizationFirstTotalBean;
import com.brameria.pedometer.myorganization.bean.MyOrganizationResponse;
import com.brameria.pedometer.myorganization.bean.MyOrgazationFirstTotalResponse;
import com.brameria.pedometer.myorganization.dialog.MyOrganizationTipDialog;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的组织
 */
public class ActivityMyOrganization extends BaseActivity {
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.listview)
	private XListView listView;
	@ViewInject(R.id.total_listview)
	private XListView total_listview;
	@ViewInject(R.id.tv_top)
	private TextView tv_top;
	@ViewInject(R.id.tv_mid)
	private TextView tv_mid;

	private MyOrganizationAdapter mAdapter;
	private MyOrganizationFirstTotalAdapter mFirstAdapter;
	/**
	 * Backing list for the upper list view. It is filled only by getMyOrganization, and read by
	 * position in the click handler.
	 */
	private List<MyOrganizationBean> list;
	/**
	 * Backing list for the totals view. A successful response replaces this reference with the
	 * response's own list.
	 */
	private List<MyOrganizationFirstTotalBean> firstList;
	/**
	 * Admin flag taken from the totals response. The value 1 reorders the totals list and changes
	 * the heading text; any other value is treated as non-admin.
	 */
	private int mIsAdmin = 0;
	/**
	 * Holds the tip dialog only while it is open, so the OK handler can dismiss it.
	 */
	private MyOrganizationTipDialog myOrganizationTipDialog = null;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_my_organization);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		commonTopBar.setRightToGone(false, false);
		commonTopBar.setTitle("我的组织");
		initMyOrganizationXlistView();
		initMyOrganizationFirstTotalXlistView();

		// Both requests below call dismissProgressBar, so the first response to arrive hides the
		// bar.
		commonTopBar.showProgressBar();
		getMyOrganization();
		getFirstOrganization();
	}

	private void initMyOrganizationXlistView() {
		mAdapter = new MyOrganizationAdapter(this);
		list = new ArrayList<MyOrganizationBean>();
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The list index is position minus one, so a tap at position 1 opens list item 0.
				bundle.putSerializable("bean", list.get(position - 1));
				CommonUtil.skip(ActivityMyOrganization.this, ActivityMyOrganizationContent.class, bundle);

			}
		});
	}

	private void initMyOrganizationFirstTotalXlistView() {
		mFirstAdapter = new MyOrganizationFirstTotalAdapter(this);
		firstList = new ArrayList<MyOrganizationFirstTotalBean>();
		total_listview.setPullLoadEnable(false);
		total_listview.setPullRefreshEnable(false);
		total_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyOrganizationFirstTotalBean bean = firstList.get(position - 1);

				// Rows of these two organization types are not clickable.
				if (bean.orgType.equals("JZGS_01") || bean.orgType.equals("XZJD")) {
					return;
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					CommonUtil.skip(ActivityMyOrganization.this, ActivityMyOrganizationSecond.class, bundle);
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

	private void getMyOrganization() {
		Request request = RequestMaker.getInstance().getMyOrganization(
				Integer.valueOf(softApplication.getUser_2().user.uid));
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<MyOrganizationResponse>() {

			@Override
			public void onComplete(MyOrganizationResponse result, String resultString) {
				commonTopBar.dismissProgressBar();
				// The list is cleared before the result is checked. An error or empty response
				// leaves it empty, and freshData is not called in that case.
				list.clear();

				if (result != null) {
					if (result.code == 0) {
						if (!CommonUtil.isListEmpty(result.list)) {
							list.addAll(result.list);
							freshData();
						}
					} else if (result.code == 2) {
						showTip(result.msg);
					} else {
						customToastDialog(result.msg);
					}
				} else {
					customToastDialog(getString(R.string.server_error));
				}

			}
		});

	}

	private void getFirstOrganization() {
		Request request = RequestMaker.getInstance().getMyOrganizationFirstTotal(
				Integer.valueOf(softApplication.getUser_2().user.uid));
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<MyOrgazationFirstTotalResponse>() {

			@Override
			public void onComplete(final MyOrgazationFirstTotalResponse result, String resultString) {
				commonTopBar.dismissProgressBar();
				firstList.clear();

				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						// The flag must be set before freshData, which passes it to the adapter
						// and picks the heading from it.
						mIsAdmin = result.isAdmin;
						if (!CommonUtil.isListEmpty(result.list)) {
							firstList = result.list;
							if (mIsAdmin == 1) {
								moveQXToFirst();
							}

							freshData();
						}

					}
				}, result);

			}
		});

	}

	/**
	 * Moves the first row named 区县 or 区工会 to the top and keeps the others in order; for example
	 * [A, B, 区县, C] becomes [区县, A, B, C]. Lists of zero or one item are left unchanged.
	 */
	private void moveQXToFirst() {
		if (firstList == null || firstList.size() <= 1)
			return;

		for (int i = 0; i < firstList.size(); i++) {
			if (firstList.get(i).orgName.equals("区县") || firstList.get(i).orgName.equals("区工会")) {
				MyOrganizationFirstTotalBean bean = firstList.get(i);
				// Removing the item and then inserting it at index 0 shifts the earlier rows down
				// by one. The method returns at once, so the loop never sees the shifted indices.
				firstList.remove(i);
				firstList.add(0, bean);
				return;
			}
		}

	}

	// 显示对话框
	private void showTip(String msg) {
		myOrganizationTipDialog = new MyOrganizationTipDialog(this, R.style.dialog, msg);
		myOrganizationTipDialog.setMyOrganizationTipClickListener(new MyOrganizationTipDialog.OnMyOrganizationTipClickListener() {

			@Override
			public void onOkClick() {
				myOrganizationTipDialog.dismiss();
				myOrganizationTipDialog = null;

			}
		});
		myOrganizationTipDialog.show();
	}

	/**
	 * Redraws both sections from their backing lists. The headings are only ever made visible here
	 * and never hidden again.
	 */
	private void freshData() {
		if (list != null) {
			if (!list.isEmpty()) {
				tv_top.setVisibility(View.VISIBLE);
			}
			mAdapter.setItemList(list);
			// Setting the adapter again on every refresh ties the view to the current list
			// reference, which may have been replaced in the response callback.
			listView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}

		if (firstList != null) {

			if (!firstList.isEmpty()) {
				tv_mid.setVisibility(View.VISIBLE);
			}

			mFirstAdapter.setIsAdmin(mIsAdmin);
			// The heading reads "all union organizations" for admins and "this level's union
			// organizations" otherwise.
			tv_mid.setText(mIsAdmin == 1 ? "所有工会组织注册会员统计" : "本级工会组织注册会员统计");
			mFirstAdapter.setItemList(firstList);
			total_listview.setAdapter(mFirstAdapter);
			mFirstAdapter.notifyDataSetChanged();
		}
	}

}
