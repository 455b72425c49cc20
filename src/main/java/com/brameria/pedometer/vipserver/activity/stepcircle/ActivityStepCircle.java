/*
 * Shows the step-circle list: a fixed batch of the newest activities, then pages of hot
 * activities, with an image carousel as the list header. dealLogicAfterInitView starts
 * getNewActList, whose callback replaces beans with the newest items, records their count as the
 * adapter's divide position and then calls getHotActList, which appends hot pages to the same
 * beans list. Joining goes from the adapter's join click (stores selectIndex) through the confirm
 * popup to joinActivity, which opens the detail screen on success. A long press on one of the
 * user's own posts offers deletion, and a successful delete removes it from beans locally. beans,
 * pageIndex, isLoadMore and selectIndex are shared by all these callbacks.
 */
package com.brameria.pedometer.vipserver.activity.stepcircle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.bean.SubBaseResponse;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.activity.LoginActivity;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.adapter.SetpCircleAdapter;
import com.brameria.pedometer.vipserver.bean.ActivityResponse;
import com.brameria.pedometer.vipserver.bean.ItemBean;
import com.brameria.pedometer.vipserver.view.VipConfirmPopWindow;
import com.brameria.pedometer.vipserver.view.VipPopWindow;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.brameria.pedometer.widget.mine.MyViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 走步圈
 * 
 * 
 */
public class ActivityStepCircle extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, MyViewPager.OnClickItemListener,
		SetpCircleAdapter.OnClickJoinActivityListener, XListView.IXListViewListener,
		VipConfirmPopWindow.OnClickConfirmPopListener, VipPopWindow.OnClickPopListener,
		CommonTopBar.OnClickRightImageListener {
	/**
	 * Sent with the post-activity screen; onActivityResult reloads the list whenever this code
	 * comes back, whatever the result code.
	 */
	private static final int REQUEST_CODE = 0;
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.listview)
	private XListView listview;
	private SetpCircleAdapter mAdapter;
	private MyViewPager viewPager;
	/**
	 * Newest items first, then hot items; the adapter gets this same list, and selectIndex and
	 * long-press indexes point into it.
	 */
	private List<ItemBean> beans = new ArrayList<ItemBean>();
	/**
	 * Page of the hot list only; the newest list is always fetched as page 1.
	 */
	private int pageIndex = 1;
	/**
	 * Number of newest items at the head of beans, passed to the adapter as the boundary between
	 * the two sections.
	 */
	protected int devidePosition;
	/**
	 * Tells getHotActList's callback whether to end the load-more or the refresh animation and
	 * whether to restore the scroll position.
	 */
	protected boolean isLoadMore;
	private int currentPage = 1;
	/**
	 * Adapter position of the last join click, used as an index into beans once the user confirms.
	 */
	private int selectIndex;
	private VipConfirmPopWindow confirmPopWindow;
	private VipPopWindow popWindow;
	/**
	 * Read once in initView, so joinActivity sees the login state from when the screen was built.
	 */
	private UserInfo userInfo;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.vipserver_step_circle);
		// Fills the @ViewInject fields; they stay null until this runs after setContentView, and
		// dealLogicBeforeInitView already uses listview.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		popWindow = new VipPopWindow(this);
		confirmPopWindow = new VipConfirmPopWindow(this);
		popWindow.setOnClickPopListener(this);
		confirmPopWindow.setOnClickPopListener(this);
		listview.setOnItemLongClickListener(this);
	}

	@Override
	public void initView() {
		userInfo = softApplication.getUserInfo();
		common_top_bar.setRightToGone(true, false);
		common_top_bar.setRightImage(R.drawable.add_icon);
		common_top_bar.setTitle("走步圈");
		common_top_bar.setOnClickRightImageListener(this);
		mAdapter = new SetpCircleAdapter(this);
		mAdapter.setOnClickJoinActivityListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		listview.setAdapter(mAdapter);
		viewPager = new MyViewPager(this);
		// The carousel header is a quarter of the screen height, e.g. 1920 px gives 480 px; it is
		// only attached to the list once getImages succeeds.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(int) (getScreenHeight() / 4));
		viewPager.setLayoutParams(params);
		viewPager.setOnClickItemListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		getNewActList();
		getImages();
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The carousel switches images only while the screen is in the foreground.
		viewPager.startChangeImg();
	}

	@Override
	public void onPause() {
		super.onPause();
		viewPager.stopChangeImg();
	}

	@Override
	public void onClickItem(int index) {
	}

	@Override
	public void onClickRightImage() {
		// Opens the menu popup below the top bar, shifted right by the screen width.
		popWindow.showAsDropDown(common_top_bar, getScreenWidth(), 0);

	}

	@Override
	public void OnClickPop(int index) {
		// Item 0 posts a new activity and waits for its result; item 1 opens the user's own
		// activities.
		if (index == 0) {
			Intent it = new Intent(this, ActivityPostActivity.class);
			this.startActivityForResult(it, REQUEST_CODE);
		} else if (index == 1) {
			CommonUtil.skip(this, ActivityMyActivity.class);
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Restarts paging at hot page 1; beans is replaced in getNewActList's callback only when
		// that request succeeds.
		if (arg0 == REQUEST_CODE) {
			pageIndex = 1;
			isLoadMore = false;
			getNewActList();
		}
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	public void OnClickConfirmPop(int index) {
		confirmPopWindow.dismiss();
		// Index 0 cancels; index 1 joins the activity the user picked with the last join click.
		switch (index) {
		case 0:
			break;
		case 1:
			if (!CommonUtil.isListEmpty(beans)) {
				ItemBean bean = beans.get(selectIndex);
				joinActivity(bean.id);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void OnClickJoinActivity(int poistion) {
		this.selectIndex = poistion;
		confirmPopWindow.showAsDropDown(common_top_bar, 0, 0);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		isLoadMore = false;
		beans.clear();
		getNewActList();
	}

	@Override
	public void onLoadMore() {
		// Only the hot list pages; e.g. after the first load pageIndex goes from 1 to 2 and page 2
		// is appended to beans.
		isLoadMore = true;
		pageIndex++;
		getHotActList();
	}

	/**
	 * 报名参加活动
	 * 
	 * @param postId
	 */
	private void joinActivity(String postId) {
		// With no user, the login screen opens and no join request is sent.
		if (userInfo == null) {// 未登录
			CommonUtil.turnToAct(this, LoginActivity.class);
			return;
		}
		Request request = RequestMaker.getInstance().getJoinActivityRequest(userInfo.uid, postId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				if (result != null) {
					if (result.code == 0) {
						showToast("加入活动成功");
						// On success, opens the detail screen with the joined item under the
						// "activityBean" key, which ActivityStepCircleDetail reads.
						if (!CommonUtil.isListEmpty(beans)) {
							ItemBean bean = beans.get(selectIndex);
							Bundle extras = new Bundle();
							extras.putSerializable("activityBean", bean);
							CommonUtil.skip(ActivityStepCircle.this, ActivityStepCircleDetail.class, extras);
						}
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}

	/**
	 * 获取最新活动
	 */
	private void getNewActList() {
		// Always page 1 with 5 items; the newest section is never paged.
		Request request = RequestMaker.getInstance().getNewActivityRequest(1, 5);
		common_top_bar.showProgressBar();
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ActivityResponse>() {

			@Override
			public void onComplete(ActivityResponse result, String resultString) {
				common_top_bar.dismissProgressBar(false);
				listview.setVisibility(View.VISIBLE);
				if (result != null) {
					if (result.code == 0) {
						List<ItemBean> newBeans = result.postslist;
						// beans is only replaced when the request succeeds, so on an error the old
						// items stay in the list.
						beans.clear();
						if (!CommonUtil.isListEmpty(newBeans)) {
							// E.g. 3 newest items give a divide position of 3, so hot items start
							// at index 3 in beans.
							devidePosition = newBeans.size();
							beans.addAll(newBeans);
						} else {
							devidePosition = 0;
						}
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
				mAdapter.setDevidePosition(devidePosition);
				// The hot list is requested here whatever the outcome above, so hot items always
				// come after the newest ones in beans.
				getHotActList();
				getTaskScore();
			}
		});
	}

	private void getTaskScore() {
		// Task 6 is uploaded only when taskMap contains it and the app's completion value for it
		// is not 1.
		if (SoftApplication.taskMap != null && SoftApplication.taskMap.containsKey(6)) {
			if (((Integer) SoftApplication.softApplication.getTaskCompleted().get(6)) != 1) {
				SoftApplication.softApplication.uploadTaskScore(6);
			}
		}
	}

	/**
	 * 获取图片
	 */
	private void getImages() {
		Request request = RequestMaker.getInstance().getImagesRequest("4");
		common_top_bar.showProgressBar();
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ActivityResponse>() {

			@Override
			public void onComplete(ActivityResponse result, String resultString) {
				common_top_bar.dismissProgressBar(false);
				listview.setVisibility(View.VISIBLE);
				if (result != null) {
					if (result.code == 0) {
						viewPager.setPostData(result.postslist);
						// The carousel becomes the list header only on success; getImages is
						// called once, from dealLogicAfterInitView.
						listview.addHeaderView(viewPager);
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
				mAdapter.setDevidePosition(devidePosition);
			}
		});
	}

	/**
	 * 获取热门活动
	 */
	private void getHotActList() {
		// Page size is 5, matching the check below that treats a shorter page as the end.
		Request request = RequestMaker.getInstance().getHotPostsRequest(String.valueOf(pageIndex), "5");
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ActivityResponse>() {

			@Override
			public void onComplete(ActivityResponse result, String resultString) {
				dismissProgressDialog();
				// Ends whichever pull animation started this request.
				if (isLoadMore) {// 加载更多
					listview.stopLoadMore();
				} else {// 刷新
					listview.stopRefresh();
				}

				if (result != null) {
					if (result.code == 0) {
						List<ItemBean> currBeans = result.postslist;
						if (!CommonUtil.isListEmpty(currBeans)) {
							beans.addAll(currBeans);
							// A page with fewer than 5 items is taken as the last one, and
							// load-more is switched off.
							if (currBeans.size() < 5) {
								listview.setPullLoadEnable(false);
							}
						} else {
							listview.setPullLoadEnable(false);
						}
						if (!beans.isEmpty()) {
							mAdapter.setItemList(beans);
							mAdapter.notifyDataSetChanged();
							// 加载到上次开始加载的地方
							if (isLoadMore) {
								// Moves the view back near where loading began, e.g. a count of 17
								// selects position 6, while a count of 8 selects position 7.
								if (listview.getCount() > 11) {
									listview.setSelection(listview.getCount() - 11);
								} else {
									listview.setSelection(listview.getCount() - 1);
								}

							}
						}
					} else {
						showToast(result.msg);
						// On a failed refresh the list is rebound and load-more switched off; a
						// failed load-more leaves the list as it is.
						if (!isLoadMore) {
							mAdapter.setItemList(beans);
							mAdapter.notifyDataSetChanged();
							listview.setPullLoadEnable(false);
						}
					}
				} else {
					showToast(getString(R.string.server_error));
					if (!isLoadMore) {
						mAdapter.setItemList(beans);
						mAdapter.notifyDataSetChanged();
						listview.setPullLoadEnable(false);
					}
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back first closes the join confirm popup if it is open.
		if (confirmPopWindow.isShowing()) {
			confirmPopWindow.dismiss();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts header rows so the position indexes beans, e.g. with the carousel header
		// position 1 is index 0. The delete dialog only appears for posts whose author uid equals
		// the current user's. Returns false, so the long press is reported as not consumed.
		int index = position - listview.getHeaderViewsCount();
		if (!CommonUtil.isListEmpty(beans) && index >= 0 && index < beans.size()) {
			ItemBean deleteBean = beans.get(index);
			UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
			if (deleteBean != null && deleteBean.user != null && userInfo != null
					&& deleteBean.user.uid.equals(userInfo.uid)) {
				showExitDialog(deleteBean);
			}
		}
		return false;
	}

	/**
	 * 删除提示框
	 */
	private void showExitDialog(final ItemBean deleteBean) {
		// Only the positive button acts; the negative button just closes the dialog.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("您确定要删除吗？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deletePost(deleteBean);
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
	}

	/**
	 * 删除帖子
	 * 
	 * @param deleteBean
	 */
	private void deletePost(final ItemBean deleteBean) {
		// The local list changes only after the server answers with code 0.
		Request request = RequestMaker.getInstance().deleteMypostRequest(deleteBean.id);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				if (result != null) {
					if (result.code == 0) {
						refresh(deleteBean);
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}

	/**
	 * 更新视图
	 * 
	 * @param deleteBean
	 */
	private void refresh(ItemBean deleteBean) {
		// Collects every index whose id matches, so all copies of the post are removed, e.g.
		// indexes 2 and 7 when it is listed among both newest and hot.
		List<Integer> list = new ArrayList<Integer>();
		for (int x = 0; x < beans.size(); x++) {
			if (deleteBean.id.equals(beans.get(x).id)) {
				list.add(x);
			}
		}
		// 从后往前删除，避免下标偏移
		for (int x = list.size() - 1; x >= 0; x--) {
			// The cast makes this remove(int index) rather than remove(Object), which would look
			// for an Integer element.
			beans.remove((int) list.get(x));
		}

		mAdapter.setItemList(beans);
		mAdapter.notifyDataSetChanged();
	}

}
