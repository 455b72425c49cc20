/*
 * Shows one step-circle activity: a StepDetailView header filled from the server, paged comments
 * under it, and an input box for posting a new comment. The activity comes in as the
 * "activityBean" extra, and its id drives every request; with no extra nothing is loaded.
 * getTopBean and getCommentList run together on start and on refresh, and a successful comment
 * calls onRefresh to reload both. pageIndex and isLoadMore are shared between onRefresh,
 * onLoadMore and the comment callback.
 */
package com.brameria.pedometer.vipserver.activity.stepcircle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.bean.SubBaseResponse;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.LogUtil;
import com.brameria.pedometer.vipserver.adapter.StepCommentAdapter;
import com.brameria.pedometer.vipserver.bean.CommentBean;
import com.brameria.pedometer.vipserver.bean.CommentResponse;
import com.brameria.pedometer.vipserver.bean.ItemBean;
import com.brameria.pedometer.vipserver.view.CustomInputView;
import com.brameria.pedometer.vipserver.view.StepDetailView;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 走步圈详情
 * 
 * 
 */
public class ActivityStepCircleDetail extends BaseActivity implements AdapterView.OnItemClickListener,
		CustomInputView.OnClickSendListener, XListView.IXListViewListener {
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.listview)
	private XListView listview;
	private StepCommentAdapter mAdapter;
	private int pageIndex = 1;
	private List<CommentBean> beans = new ArrayList<CommentBean>();
	@ViewInject(R.id.customInputView)
	private CustomInputView customInputView;
	/**
	 * bean is the item passed in, used for its id; itemBean is the server's copy shown in the
	 * header.
	 */
	private ItemBean bean, itemBean;;
	private StepDetailView stepDetailView;
	/**
	 * Keeps the header from being added again on each refresh.
	 */
	private boolean isFirst = true;
	private boolean isLoadMore;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.vipserver_step_circle_detail);
		ViewUtils.inject(this);

	}

	@Override
	public void dealLogicBeforeInitView() {
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		customInputView.setOnClickSendListener(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bean = (ItemBean) bundle.getSerializable("activityBean");
		}
	}

	@Override
	public void initView() {
		common_top_bar.setRightToGone(false, false);
		common_top_bar.setTitle("走步圈");
		mAdapter = new StepCommentAdapter(this);
		stepDetailView = new StepDetailView(this);
		listview.setAdapter(mAdapter);

	}

	@Override
	public void dealLogicAfterInitView() {
		getTopBean();
		getCommentList();
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		isLoadMore = false;
		beans.clear();
		// Load-more is switched back on here, because a short or failed page may have turned it
		// off.
		listview.setPullLoadEnable(true);
		getTopBean();
		getCommentList();
	}

	@Override
	public void onLoadMore() {
		isLoadMore = true;
		pageIndex++;
		getCommentList();
	}

	/**
	 * 获取评论列表
	 */
	private void getCommentList() {
		if (bean == null) {
			return;
		}
		// Comments come 10 per page; a shorter page turns load-more off below.
		Request request = RequestMaker.getInstance().getCircleListRequest(bean.id, String.valueOf(pageIndex),
				String.valueOf(10));
		common_top_bar.showProgressBar();
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<CommentResponse>() {

			@Override
			public void onComplete(CommentResponse result, String resultString) {
				common_top_bar.dismissProgressBar();
				if (isLoadMore) {// 加载更多
					listview.stopLoadMore();
				} else {// 刷新
					listview.stopRefresh();
				}
				if (result != null) {
					if (result.code == 0) {
						List<CommentBean> currBeans = result.beans;

						if (!CommonUtil.isListEmpty(currBeans)) {
							beans.addAll(currBeans);
							if (currBeans.size() < 10) {
								listview.setPullLoadEnable(false);
							}
						} else {
							listview.setPullLoadEnable(false);
						}

					} else {
						// A failed load-more undoes the page increment, e.g. pageIndex 3 goes back
						// to 2 so the next load-more asks for page 3 again.
						if (isLoadMore) {
							pageIndex--;
						}
						showToast(result.msg);
					}
				} else {
					if (isLoadMore) {
						pageIndex--;
					}
					showToast(getString(R.string.server_error));
				}
				if (!beans.isEmpty()) {
					mAdapter.setItemList(beans);
					// The adapter is set again rather than notified; this only happens when beans
					// has items.
					listview.setAdapter(mAdapter);
					// 加载到上次开始加载的地方
					if (isLoadMore) {
						// Same scroll restore as the list screen, e.g. a count of 17 selects
						// position 6.
						if (listview.getCount() > 11) {
							listview.setSelection(listview.getCount() - 11);
						} else {
							listview.setSelection(listview.getCount() - 1);
						}
					}

				}

			}
		});
	}

	/**
	 * 获取简洁信息
	 */
	private void getTopBean() {
		if (bean != null) {
			Request request = RequestMaker.getInstance().getPostRequest(bean.id);
			common_top_bar.showProgressBar();
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ItemBean>() {

				@Override
				public void onComplete(ItemBean result, String resultString) {
					common_top_bar.dismissProgressBar(false);
					listview.setVisibility(View.VISIBLE);
					if (result != null) {
						if (result.code == 0) {
							itemBean = result;
							if (result != null) {
								stepDetailView.setData(itemBean);
							}
						} else {
							showToast(result.msg);
						}
					} else {
						showToast(getString(R.string.server_error));
					}
					// The header is added on the first reply even when it failed, in which case
					// the view has no data set.
					if (isFirst) {
						listview.addHeaderView(stepDetailView);
						isFirst = false;
					}

				}
			});
		}
	}

	/**
	 * 发送评论
	 * 
	 * @param content
	 */
	private void submitCommnet(String content) {
		UserInfo userInfo = softApplication.getUserInfo();
		// Without a logged-in user the comment is only logged and nothing is sent.
		if (userInfo != null) {
			Request request = RequestMaker.getInstance().getCommentRequest(bean.id, userInfo.uid, content);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

				@Override
				public void onComplete(SubBaseResponse result, String resultString) {
					common_top_bar.dismissProgressBar();
					if (result != null) {
						if (result.code == 0) {
							customInputView.clearEdit();
							customInputView.hideFace();
							showToast("评论成功");
							// After success the input is cleared and onRefresh reloads the header
							// and comments from page 1.
							onRefresh();
						} else {
							showToast(result.msg);
						}
					} else {
						showToast(getString(R.string.server_error));
					}
				}
			});
		} else {
			LogUtil.log("没有登录");
		}

	}

	@Override
	public void OnClickSend(String content) {
		// The keyboard is hidden before sending, whether or not the send goes through.
		CommonUtil.hideSoftKeyboard(this);
		submitCommnet(content);
	}
}
