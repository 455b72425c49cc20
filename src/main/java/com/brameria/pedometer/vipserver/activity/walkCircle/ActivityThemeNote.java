/*
 * Shows one walking-circle theme post as a list header, with its replies below, and lets the user
 * post a reply, delete their own replies, or delete the post. The post bean, join flag and circle
 * creator id come from the intent bundle before the views are built. Posting a comment and
 * deleting a comment both end in onRefresh. onRefresh reloads reply page 1, and freshData then
 * re-reads the reply count. When that count differs from the last known one, the updated bean is
 * broadcast under code 10032. Deleting the post broadcasts code 10033 and closes the screen.
 */
package com.brameria.pedometer.vipserver.activity.walkCircle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.adapter.WalkingCircleReplyAdapter;
import com.brameria.pedometer.vipserver.bean.DelCommentResponse;
import com.brameria.pedometer.vipserver.bean.DelNoteResponse;
import com.brameria.pedometer.vipserver.bean.ReplyNumResponse;
import com.brameria.pedometer.vipserver.bean.ThemePostCommentResponse;
import com.brameria.pedometer.vipserver.bean.WalkCirclePostBean;
import com.brameria.pedometer.vipserver.bean.WalkingCircleReplyBean;
import com.brameria.pedometer.vipserver.bean.WalkingCircleReplyResponse;
import com.brameria.pedometer.vipserver.view.CustomInputView;
import com.brameria.pedometer.vipserver.view.ThemeNoteView;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题帖页面
 * 
 */
public class ActivityThemeNote extends BaseActivity implements CustomInputView.OnClickSendListener, XListView.IXListViewListener,
		AdapterView.OnItemLongClickListener, ThemeNoteView.OnClickDelNoteListener {

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.listview)
	private XListView listview;
	@ViewInject(R.id.customInputView)
	private CustomInputView customInputView;
	private WalkingCircleReplyAdapter walkingCircleReplyAdapter;
	private List<WalkingCircleReplyBean> beanList;
	private WalkCirclePostBean bean;
	private ThemeNoteView themeNoteView;
	/**
	 * Page sent with each reply request. onRefresh resets it to 1 and onLoadMore adds 1, so 0 is
	 * only the value before the first refresh.
	 */
	private int currentPage = 0;
	/**
	 * True only until the first reply-list response has been handled. It is passed into
	 * doDealWithResult with each response and cleared afterwards.
	 */
	private boolean bAutoRequest = true;
	/**
	 * Last reply count known to this screen. It starts from the post bean and is compared with
	 * each server count to decide whether to broadcast.
	 */
	private int commentNum = 0;
	private boolean bComment = false;
	private boolean isJoin = true;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_theme_note);
		ViewUtils.inject(this);
	}

	private int orgCreateUserId;

	@Override
	public void dealLogicBeforeInitView() {
		// The fields read here are used by initView, which runs later. Without a bundle, the post
		// bean and the header view stay unset.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (null != bundle) {
			bean = (WalkCirclePostBean) bundle.getSerializable("bean");
			isJoin = bundle.getBoolean("isJoin");
			orgCreateUserId = bundle.getInt("orgCreateUserId");
			initHeadData();
		}
	}

	@Override
	public void initView() {
		common_top_bar.setTitle("主题帖");
		common_top_bar.setRightToGone(false, false);
		beanList = new ArrayList<WalkingCircleReplyBean>();
		walkingCircleReplyAdapter = new WalkingCircleReplyAdapter(this);

		// The viewer counts as creator when the circle creator id equals the logged-in uid parsed
		// as an int, e.g. creator 42 and uid "42".
		walkingCircleReplyAdapter
				.setIsMeCreate(orgCreateUserId == Integer.valueOf(softApplication.getUser_2().user.uid) ? true : false);
		walkingCircleReplyAdapter.setIsMeJoin(isJoin);

		listview.setAdapter(walkingCircleReplyAdapter);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setOnItemLongClickListener(this);
		customInputView.setOnClickSendListener(this);
		onRefresh();
		// ThemeNoteView, built in initHeadData, becomes a list header, so reply rows come after
		// the header rows. onItemLongClick depends on that offset.
		listview.addHeaderView(themeNoteView);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void initHeadData() {
		themeNoteView = new ThemeNoteView(this);
		themeNoteView.setIsMeCreate(orgCreateUserId == Integer.valueOf(softApplication.getUser_2().user.uid) ? true : false);
		themeNoteView.setIsMeJoin(isJoin);
		themeNoteView.setOrgCreateUserId(orgCreateUserId);
		themeNoteView.setData(bean);
		themeNoteView.setOnClickDelNoteListener(this);
		// The input bar is hidden only when the user has neither joined nor created the circle.
		if (!isJoin && orgCreateUserId != Integer.valueOf(softApplication.getUser_2().user.uid)) {
			customInputView.setVisibility(View.GONE);
		}
		// replyNum is held as a string in the bean and parsed here. getReplyNum later compares the
		// server count against this value.
		commentNum = Integer.valueOf(bean.replyNum);
	}

	/**
	 * Sends the comment. On an accepted result it hides the face panel and keyboard, then reloads
	 * replies from page 1, which also refreshes the count.
	 */
	private void postComment(int postId, String orgId, int userId, String note) {

		Request request = RequestMaker.getInstance().getWalkingCirclePostComment(postId, orgId, userId, note);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ThemePostCommentResponse>() {

			@Override
			public void onComplete(ThemePostCommentResponse result, String resultString) {
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						customToastDialog("评论成功");
						customInputView.hideFace();
						CommonUtil.hideSoftKeyboard(ActivityThemeNote.this);
						onRefresh();
					}
				}, result);
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
	}

	/*
	 * 获得主题帖回复数
	 */
	private void getReplyNum(int postId) {

		Request request = RequestMaker.getInstance().getReplyNumRequest(postId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ReplyNumResponse>() {

			@Override
			public void onComplete(ReplyNumResponse result, String resultString) {
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						if (null != result.bean) {
							themeNoteView.setReplyNum(result.bean.replyNum);
							// Example: with commentNum 3, a server count of "4" sets bComment,
							// stores 4 and broadcasts. A later count of "4" sends nothing.
							bComment = commentNum != Integer.valueOf(result.bean.replyNum);
							commentNum = Integer.valueOf(result.bean.replyNum);
							if (bComment) {
								Bundle bundle = new Bundle();
								// The bean is updated before the broadcast so the bundle carries
								// the new count.
								bean.replyNum = result.bean.replyNum;
								bundle.putSerializable("bean", bean);
								CommonReceiver.getInstance().sendBroadCastReceiver(ActivityThemeNote.this, 10032,
										bundle);

							}
						}
					}
				}, result);
			}
		});
	}

	/**
	 * On success, broadcasts code 10033 and finishes the activity, because the post shown here has
	 * been removed.
	 */
	private void delNote(int postId, String orgId) {
		Request request = RequestMaker.getInstance().delNoteRequest(postId, orgId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<DelNoteResponse>() {

			@Override
			public void onComplete(DelNoteResponse result, String resultString) {
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						customToastDialog("删除帖子成功");
						CommonReceiver.getInstance().sendBroadCast(ActivityThemeNote.this, 10033);
						finish();
					}
				}, result);
			}
		});
	}

	/**
	 * After a reply is removed, page 1 is reloaded so the list and the count match the server.
	 */
	private void delComment(int replyId, int postId) {
		Request request = RequestMaker.getInstance().delCommentRequest(replyId, postId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<DelCommentResponse>() {

			@Override
			public void onComplete(DelCommentResponse result, String resultString) {
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						customToastDialog("删除评论成功");
						onRefresh();
					}
				}, result);
			}
		});
	}

	/*
	 * 获得主题帖回复列表
	 */

	public void getWalkCircleReply(int postId) {

		// Asks for 10 replies of the current page.
		Request request = RequestMaker.getInstance().getWalkingCircleReply(postId, currentPage, 10);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WalkingCircleReplyResponse>() {

			@Override
			public void onComplete(WalkingCircleReplyResponse result, String resultString) {
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {

						if (currentPage == 1) {
							// Page 1 replaces the list contents with the response list, which may
							// be null.
							beanList.clear();
							if (result.beans != null) {
								beanList.addAll(result.beans);
							}
						} else {
							// Any page after the first appends its replies to those already shown.
							beanList.addAll(result.beans);
						}

					}
				}, result, result != null ? result.beans : null, listview, currentPage, bAutoRequest);

				// Runs after doDealWithResult for every response, whatever it decided, so the
				// adapter is refreshed and the count re-read each time.
				freshData();

				bAutoRequest = false;
			}
		});
	}

	@Override
	public void OnClickSend(String content) {

		// The input is cleared before the request is made, so the typed text is gone whatever the
		// outcome.
		customInputView.clearEdit();
		postComment(bean.postId, bean.orgId, Integer.valueOf(softApplication.getUser_2().user.uid), content);
	}

	/**
	 * Pushes beanList into the adapter and then fetches the reply count, so each reply-list
	 * response is followed by a count request.
	 */
	private void freshData() {
		if (beanList != null) {
			walkingCircleReplyAdapter.setItemList(beanList);
			walkingCircleReplyAdapter.notifyDataSetChanged();

			getReplyNum(bean.postId);
		}
	}

	@Override
	public void onRefresh() {
		// Page 1 makes getWalkCircleReply replace the list instead of appending to it.
		currentPage = 1;
		getWalkCircleReply(bean.postId);
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		getWalkCircleReply(bean.postId);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 and 1 are header rows, so list position 5 maps to beanList index 3.
		if (position >= 2) {
			WalkingCircleReplyBean walkingCircleReplyBean = beanList.get(position - 2);
			// Only the author of a reply gets the delete dialog, matched by comparing the uid
			// string with replyUserid.
			if (softApplication.getUser_2().user.uid.equals(walkingCircleReplyBean.replyUserid) && walkingCircleReplyBean != null) {
				showExitDialog(walkingCircleReplyBean.replyPostId, bean.postId);
			}
		}
		return false;
	}

	/**
	 * Confirms deletion of one reply. The positive button calls delComment with the reply id and
	 * post id.
	 */
	private void showExitDialog(final int replyId, final int postId) {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("您确定要删除该评论吗？").setPositiveButton("删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				delComment(replyId, postId);
			}

		}).setNegativeButton("取消", null).create();
		dialog.show();
	}

	@Override
	public void onClickDelNote() {
		// Called from the header's delete action. The post is deleted only after the user
		// confirms.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("您确定要删除帖子吗？").setPositiveButton("删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				delNote(bean.postId, bean.orgId);
			}

		}).setNegativeButton("取消", null).create();
		dialog.show();
	}
}
