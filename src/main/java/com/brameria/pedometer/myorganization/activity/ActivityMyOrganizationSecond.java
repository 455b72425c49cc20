/*
 * Shows the sub-units of the organization passed in the intent, loads them on start, lets the user
 * search among them, and opens one deeper level when an item is tapped. initView reads the "bean"
 * and "isThird" extras, then getTwoOrThirdOrganization picks a request by orgType and fills the
 * list through freshData; search does the same with a fuzzy query. Both callbacks clear the shared
 * list before replacing it, so an empty answer leaves an empty list. A tap fetches the unit's
 * children first and starts a new instance of this screen, flagged third-level, only when some
 * exist.
 */
package com.brameria.pedometer.myorganization.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.myorganization.adapter.MyOrganizationFirstTotalAdapter;
import com.brameria.pedometer.myorganization.bean.MyOrganizationFirstTotalBean;
import com.brameria.pedometer.myorganization.bean.MyOrgazationFirstTotalResponse;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyOrganizationSecond extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private MyOrganizationFirstTotalAdapter mFirstAdapter;
	/**
	 * Replaced in initView by the "bean" intent extra; that extra must be present, because its
	 * orgName, orgType and orgId are read directly.
	 */
	private MyOrganizationFirstTotalBean bean = new MyOrganizationFirstTotalBean();
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.listview)
	private XListView listView;
	/**
	 * Rows shown in the list; created in initListView and replaced by the server's list only when
	 * that list is non-empty.
	 */
	private List<MyOrganizationFirstTotalBean> myOrganizationFirstTotalBeansList;
	@ViewInject(R.id.tv_num)
	private TextView tv_num;
	@ViewInject(R.id.ll_num)
	private LinearLayout ll_num;
	/**
	 * True when this screen was opened by a tap on this screen; then taps on non-leaf units do
	 * nothing, so drilling down stops after one extra level.
	 */
	private boolean isThird = false;
	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(R.id.tv_search)
	private TextView tv_search;
	@ViewInject(R.id.rl_search)
	private RelativeLayout rl_search;
	private long lastClick;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_myorganization_second);
		// Binds the @ViewInject fields and the @OnClick method, so it must run after
		// setContentView and before initView touches any of those views.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		commonTopBar.setRightToGone(false, false);
		bean = (MyOrganizationFirstTotalBean) getIntent()
				.getSerializableExtra("bean");
		isThird = getIntent().getBooleanExtra("isThird", false);
		commonTopBar.setTitle(bean.orgName);
		initListView();
		// The progress bar shown here is dismissed in the load callback.
		commonTopBar.showProgressBar();
		getTwoOrThirdOrganization();
	}

	private void initListView() {
		mFirstAdapter = new MyOrganizationFirstTotalAdapter(this);
		myOrganizationFirstTotalBeansList = new ArrayList<MyOrganizationFirstTotalBean>();
		// Paging and pull-to-refresh are off, and the adapter is attached later by freshData, not
		// here.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
	}

	@OnClick(R.id.tv_search)
	public void searchCircle(final View v) {
		search();
	}

	/**
	 * 搜索
	 */
	private void search() {
		String content = et_search.getText().toString();
		// An empty query only shows a toast and sends no request.
		if (StringUtil.isNullOrEmpty(content)) {
			customToastDialog("请输入搜索的内容");
		} else {
			Request request;
			// Units of type JZGS_01 or XZJD use a separate fuzzy query keyed by orgId; every other
			// type uses the general fuzzy query.
			if (bean.orgType.equals("JZGS_01") || bean.orgType.equals("XZJD")) {
				request = RequestMaker.getInstance().getFuzzySecondQuery(
						content, bean.orgId);
			} else {
				request = RequestMaker.getInstance().getFuzzyQuery(content,
						bean.orgId);
			}
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<MyOrgazationFirstTotalResponse>() {
						@Override
						public void onComplete(
								final MyOrgazationFirstTotalResponse result,
								String resultString) {
							CommonUtil.closeSoftKeyboard(
									ActivityMyOrganizationSecond.this,
									et_search);
							commonTopBar.dismissProgressBar();
							// Clearing happens before the result is checked, so a search with no
							// hits shows an empty list instead of the previous rows.
							myOrganizationFirstTotalBeansList.clear();
							doDealWithResult(new BaseActivity.IOnDealResult() {
								@Override
								public void doResult() {
									if (CommonUtil.isListEmpty(result.list)) {
										customToastDialog("没有你想要搜索的内容");
									} else {
										myOrganizationFirstTotalBeansList = result.list;
									}
								}
							}, result);
							// Passing true leaves the count label at the total from the first load
							// instead of the number of hits.
							freshData(true);

						}
					});
		}
	}

	private void getTwoOrThirdOrganization() {
		Request request;
		// The same two types get the end-level request with orgId only, while other types also
		// send orgType.
		if (bean.orgType.equals("JZGS_01") || bean.orgType.equals("XZJD")) {
			request = RequestMaker.getInstance().getMyOrganizationEndTotal(
					bean.orgId);
		} else {
			request = RequestMaker.getInstance().getMyOrganizationSecondTotal(
					bean.orgType, bean.orgId);
		}
		getNetWorkDate(request,
				new HttpRequestAsyncTask.OnCompleteListener<MyOrgazationFirstTotalResponse>() {
					@Override
					public void onComplete(
							final MyOrgazationFirstTotalResponse result,
							String resultString) {
						commonTopBar.dismissProgressBar();
						myOrganizationFirstTotalBeansList.clear();
						doDealWithResult(new BaseActivity.IOnDealResult() {
							@Override
							public void doResult() {
								if (CommonUtil.isListEmpty(result.list)) {
									// 沒有下屬單位
								}else{
									myOrganizationFirstTotalBeansList = result.list;
								}
							}
						}, result);
						// Passing false also sets the count label to the list size, e.g. 12 units
						// gives "12".
						freshData(false);

					}
				});
	}

	private void freshData(boolean isSearch) {
		// The count bar and the search box become visible only here, once a load or search has
		// returned.
		if (myOrganizationFirstTotalBeansList != null) {
			ll_num.setVisibility(View.VISIBLE);
			rl_search.setVisibility(View.VISIBLE);
			if (!isSearch) {
				tv_num.setText(""+myOrganizationFirstTotalBeansList.size());
			}
			mFirstAdapter.setItemList(myOrganizationFirstTotalBeansList);
			// The adapter is set again on each refresh, which is how the first call attaches it.
			listView.setAdapter(mFirstAdapter);
			mFirstAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final MyOrganizationFirstTotalBean bean = myOrganizationFirstTotalBeansList
				.get(position - 1);
		// Units of the two leaf types never lead further, so a tap on them only shows a toast.
		if (bean.orgType.equals("JZGS_01") || bean.orgType.equals("XZJD")) {
			customToastDialog("该单位没有下属单位", 2000);
		} else {
			if (isThird) {
				// 第三级不点击
			} else {
				Request request = RequestMaker.getInstance()
						.getMyOrganizationSecondTotal(bean.orgType, bean.orgId);
				// Children are fetched before navigating; only code 0 with a non-empty list opens
				// a screen, otherwise a toast reports no sub-units or a server error. The fetched
				// list is not passed on, and the new screen requests it again in its own initView.
				getNetWorkDate(request,
						new HttpRequestAsyncTask.OnCompleteListener<MyOrgazationFirstTotalResponse>() {
							@Override
							public void onComplete(
									MyOrgazationFirstTotalResponse result,
									String resultString) {
								if (result != null) {
									if (result.code == 0) {
										if (!CommonUtil
												.isListEmpty(result.list)) {
											Bundle bundle = new Bundle();
											bundle.putBoolean("isThird", true);
											// The tapped unit, not this screen's bean, becomes the
											// new screen's parent.
											bundle.putSerializable("bean", bean);
											CommonUtil.skip(
													ActivityMyOrganizationSecond.this,
													ActivityMyOrganizationSecond.class,
													bundle);
										} else {
											customToastDialog("该单位没有下属单位");
										}
									} else {
										customToastDialog("该单位没有下属单位");
									}
								} else {
									customToastDialog(getString(R.string.server_error));
								}
							}
						});
			}
		}
	}
}
