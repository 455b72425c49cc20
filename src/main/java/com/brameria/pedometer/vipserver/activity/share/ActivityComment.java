/*
 * Shows one shared post with its comments and lets the user praise the post or add a comment. The
 * post id from the launching intent keys every request. getFloorHostInfo loads the post into
 * shareBean and the header view. getCommentList loads comments ten per page into beans, which
 * notifyFresh hands to the adapter. The praise and comment handlers change the counts on shareBean
 * and broadcast it so other screens can update. A posted comment reloads the list from page 1.
 */
package com.brameria.pedometer.vipserver.activity.share;

import android.os.Bundle;
import android.view.View;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.bean.SubBaseResponse;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.adapter.ShareCommentAdapter;
import com.brameria.pedometer.vipserver.bean.ShareBean;
import com.brameria.pedometer.vipserver.bean.ShareCommentBean;
import com.brameria.pedometer.vipserver.bean.ShareCommentResponse;
import com.brameria.pedometer.vipserver.view.CustomInputView;
import com.brameria.pedometer.vipserver.view.ShareDetailView;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 * 
 */
public class ActivityComment extends BaseActivity implements ShareDetailView.OnClickPraiseListener,
		XListView.IXListViewListener, CustomInputView.OnClickSendListener {

	/**
	 * Read from the "noteid" extra; stays null when the intent carries no extras, and is passed as
	 * is to every request.
	 */
	private String noteid;

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.customInputView)
	private CustomInputView customInputView;
	@ViewInject(R.id.listview)
	private XListView listview;

	/**
	 * Page numbering is 1-based: onRefresh sets 1 and onLoadMore adds one before each request.
	 */
	private int currentPage = 0;
	/**
	 * True only until the first comment-list response has been handled; it is passed to
	 * doDealWithResult and then cleared.
	 */
	private boolean bAutoRequest = true;
	private ShareDetailView shareDetailView;
	/**
	 * Filled by the detail response; the praise and comment counts are changed on this object and
	 * broadcast with it.
	 */
	private ShareBean shareBean;
	/**
	 * Page 1 replaces this list outright, while later pages append to it.
	 */
	private List<ShareCommentBean> beans = new ArrayList<ShareCommentBean>();

	private ShareCommentAdapter mAdapter;
	private UserInfo userInfo;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.vipserver_comment);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			noteid = bundle.getString("noteid");
		}
	}

	@Override
	public void initView() {
		userInfo = SoftApplication.softApplication.getUserInfo();

		// Pull-down refresh is on and pull-up loading is off, so the list itself only triggers
		// onRefresh.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);

		// Built now but only added as a list header once the detail request completes.
		shareDetailView = new ShareDetailView(this);
		shareDetailView.setOnClickZanListener(this);

		commonTopBar.setRightToGone(true, false);
		commonTopBar.setTitle("公共晒场");

		customInputView.setOnClickSendListener(this);

		mAdapter = new ShareCommentAdapter(this);
		listview.setAdapter(mAdapter);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Both requests start here without waiting for each other, so either may finish first.
		getFloorHostInfo(noteid);
		onRefresh();
	}

	@Override
	public void onClickEvent(View v) {
	}

	private void makePraise(String noteId) {
		if (userInfo != null) {
			Request request = RequestMaker.getInstance().getMakeZanRequest(userInfo.uid, noteId);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

				@Override
				public void onComplete(final SubBaseResponse result, String resultString) {
					doDealWithResult(new IOnDealResult() {
						@Override
						public void doResult() {
							// The count is raised locally after the server call returns, e.g.
							// praisenum 4 is stored and shown as 5.
							shareDetailView.setPraise(String.valueOf(shareBean.praisenum += 1));
							notifyPraiseAndCommentNumChange();
						}
					}, result);
				}
			});
		}
	}

	@Override
	public void OnClickSend(String content) {
		// The input is cleared before the request is made, so the typed text is gone even if
		// posting fails.
		customInputView.clearEdit();
		postComment(noteid, content);
	}

	private void postComment(String noteId, String content) {
		if (userInfo != null) {
			Request request = RequestMaker.getInstance().getPostCommentRequest(userInfo.uid, noteId, content);
			showProgressDialog();
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

				@Override
				public void onComplete(final SubBaseResponse result, String resultString) {
					doDealWithResult(new IOnDealResult() {
						@Override
						public void doResult() {
							customToastDialog("评论成功");
							if (shareBean != null) {
								// commentnum is a string: null counts as zero and becomes "1",
								// otherwise it is parsed and incremented, e.g. "7" becomes "8".
								shareBean.commentnum = shareBean.commentnum == null ? "1" : String.valueOf(Integer
										.valueOf(shareBean.commentnum) + 1);
								shareDetailView.setCommentnum(shareBean.commentnum);
							}
							CommonUtil.closeSoftKeyboard(ActivityComment.this, customInputView);
							customInputView.hideFace();
							// Reloading from page 1 brings the new comment into the list.
							onRefresh();

							if (shareBean != null) {
								notifyPraiseAndCommentNumChange();
							}
						}
					}, result);
				}
			});
		}
	}

	/**
	 * The updated bean is broadcast under code 8655 through CommonReceiver so listeners can
	 * refresh their counts.
	 */
	private void notifyPraiseAndCommentNumChange() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", shareBean);
		CommonReceiver.getInstance().sendBroadCastReceiver(this, 8655, bundle);
	}

	private void getFloorHostInfo(String noteId) {
		commonTopBar.showProgressBar();
		Request request = RequestMaker.getInstance().getStatusDetailRequest(noteId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ShareBean>() {

			@Override
			public void onComplete(final ShareBean result, String resultString) {
				commonTopBar.dismissProgressBar();
				// These steps sit outside the result block, so the list and header appear whatever
				// the response was.
				listview.setVisibility(View.VISIBLE);
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						shareBean = result;
						shareDetailView.setData(shareBean);
					}
				}, result);
				listview.addHeaderView(shareDetailView);
			}
		});
	}

	@Override
	public void onClickPraise(String noteId) {
		makePraise(noteId);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		getCommentList();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		getCommentList();
	}

	/**
	 * 获取评论列表
	 */
	private void getCommentList() {
		// Asks for page currentPage with a page size of 10.
		Request request = RequestMaker.getInstance().getCommentListRequest(currentPage, 10, noteid);
		commonTopBar.showProgressBar();
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ShareCommentResponse>() {

			@Override
			public void onComplete(final ShareCommentResponse result, String resultString) {
				commonTopBar.dismissProgressBar();
				// Clearing before the result block means a failed page-1 reload leaves an empty
				// list rather than stale comments.
				if (currentPage == 1) {
					beans.clear();
				}
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						if (currentPage == 1) {
							// Keeps the response's own list object, which later pages then append
							// to.
							beans = result.comments;
						} else {
							beans.addAll(result.comments);
						}
					}
				}, result, result == null ? null : result.comments, listview, currentPage, bAutoRequest);
				// Runs for every response, so the adapter always reflects beans after a request.
				notifyFresh();
				bAutoRequest = false;
			}
		});
	}

	private void notifyFresh() {
		// The adapter receives the beans reference itself, not a copy.
		mAdapter.setItemList(beans);
		mAdapter.notifyDataSetChanged();
	}

}
