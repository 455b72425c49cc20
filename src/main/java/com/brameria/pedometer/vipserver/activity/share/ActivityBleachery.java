/*
 * Runs the public sharing board: a pageable list of posts where the user can open comments, praise
 * a post, long-press to delete their own post and publish a new one. Refresh and load-more both go
 * through getShareList. On page 1 it replaces beans and remembers the first post's id as
 * publicZoneId; on later pages it sends that id with the request and appends the results. Praise,
 * delete and broadcasts received through CommonReceiver under id 8655 change beans in place and
 * redraw the adapter without refetching. Returning from ActivityPublishShow with code 7578
 * triggers a full refresh.
 */
package com.brameria.pedometer.vipserver.activity.share;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DensityUtil;
import com.brameria.pedometer.vipserver.adapter.ShareAdapter;
import com.brameria.pedometer.vipserver.bean.ShareBean;
import com.brameria.pedometer.vipserver.bean.ShareResponse;
import com.brameria.pedometer.vipserver.view.VipPopWindow;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ActivityBleachery extends BaseActivity implements CommonReceiver.IReceiverListener,
		ShareAdapter.OnClickPraiseListener, XListView.IXListViewListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener, CommonTopBar.OnClickRightImageListener {
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	/**
	 * Used both as the request code for ActivityPublishShow and as the result code expected back;
	 * both must be 7578 for the list to refresh.
	 */
	public static int POSTActivity = 7578;
	@ViewInject(R.id.listview)
	private XListView listview;

	private List<ShareBean> beans = new ArrayList<ShareBean>();

	private ShareAdapter mAdapter;
	private ShareBean clickBean;

	private int currentPage = 0;
	private boolean bAutoRequest = true;
	private UserInfo userInfo;
	private VipPopWindow popWindow;
	/**
	 * Id of the first post in the last page-1 response; later pages are requested relative to it.
	 */
	private String publicZoneId;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.vipserver_bleachery);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		userInfo = softApplication.getUserInfo();
		popWindow = new VipPopWindow(this, DensityUtil.dip2px(this, 40.0F));
		common_top_bar.setRightToGone(true, false);
		common_top_bar.setTitle("公共晒场");
		common_top_bar.setOnClickRightImageListener(this);
		common_top_bar.setRightImage(R.drawable.add_icon);

		initXlistView();
		common_top_bar.showProgressBar();
		onRefresh();
	}

	private void initXlistView() {
		mAdapter = new ShareAdapter(this);
		mAdapter.setOnClickPraiseListener(this);
		listview.setAdapter(mAdapter);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Registers for broadcasts under id 8655; onDestroy removes the same id, so the two
		// numbers must match.
		CommonReceiver.getInstance().setIReceiverListener(this, 8655);
	}

	@Override
	public void onClickEvent(View view) {

	}

	@Override
	public void onClickRightImage() {
		// The pop-up's click action is set each time the plus icon is tapped; choosing it opens
		// ActivityPublishShow for a result.
		popWindow.setOnClickPopListener(new VipPopWindow.OnClickPopListener() {
			@Override
			public void OnClickPop() {
				CommonUtil.skipForResult(ActivityBleachery.this, ActivityPublishShow.class, POSTActivity);
			}
		});
		popWindow.showAsDropDown(common_top_bar, getScreenWidth(), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the list's own adapter rather than from beans, so a row with no item
		// (null) opens nothing; ActivityComment receives only the post id.
		clickBean = (ShareBean) parent.getAdapter().getItem(position);
		if (clickBean != null) {
			Bundle bundle = new Bundle();
			bundle.putString("noteid", clickBean.id);
			CommonUtil.skip(ActivityBleachery.this, ActivityComment.class, bundle);
		}
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		getShareList();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		getShareList();
	}

	private void getShareList() {
		// Page 1 sends an empty zone id; page 3, for example, sends the id stored at the last
		// refresh along with page size 10.
		Request request = RequestMaker.getInstance().getShareListRequest(String.valueOf(currentPage),
				String.valueOf(10), currentPage == 1 ? "" : publicZoneId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ShareResponse>() {

			@Override
			public void onComplete(final ShareResponse result, String resultString) {
				common_top_bar.dismissProgressBar();
				if (currentPage == 1) {
					beans.clear();
				}
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						if (currentPage == 1) {
							beans = result.beans;
							// Keeps the newest post's id as the anchor for load-more requests.
							publicZoneId = result.beans.get(0).id;
						} else {
							beans.addAll(result.beans);
						}
					}
				}, result, result == null ? null : result.beans, listview, currentPage, bAutoRequest);
				notifyData();
				bAutoRequest = false;
			}

		});

	}

	private void notifyData() {
		mAdapter.setItemList(beans);
		// On page 1 the adapter is set again so the list view is rebuilt from its first row for
		// the new list object.
		if (currentPage == 1) {
			listview.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClickPraise(final ShareBean bean) {
		// With no logged-in user info, tapping praise sends nothing.
		if (userInfo != null) {
			Request request = RequestMaker.getInstance().getMakeZanRequest(userInfo.uid, bean.id);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

				@Override
				public void onComplete(SubBaseResponse result, String resultString) {
					doDealWithResult(new IOnDealResult() {
						@Override
						public void doResult() {
							// The count is raised locally only after the server accepts the
							// praise; the list is not reloaded.
							bean.praisenum++;
							mAdapter.notifyDataSetChanged();
						}
					}, result);
				}
			});
		}
	}

	@Override
	public void doAfterReceived(Intent intent) {
		// The broadcast carries a ShareBean under "bean" inside a bundle extra named "bundle";
		// without that bundle nothing changes.
		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			ShareBean bean = (ShareBean) bundle.getSerializable("bean");
			for (ShareBean item : beans) {
				// Only the two counts are copied, onto the list's item of the same post (its text
				// opens it through the adapter, which sets no clickBean).
				if (bean != null && bean.id.equals(item.id)) {
					item.commentnum = bean.commentnum;
					item.praisenum = bean.praisenum;
				}
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Whenever items are loaded, the long press is consumed (returns true) even if no dialog
		// opens, so it is not also treated as a click; position minus one maps the row onto beans,
		// so row 1 reads index 0.
		if (!CommonUtil.isListEmpty(beans)) {
			final ShareBean deleteBean = beans.get(position - 1);
			// Only posts whose user uid equals the logged-in uid can be deleted.
			if (deleteBean != null && deleteBean.user != null && userInfo != null
					&& deleteBean.user.uid.equals(userInfo.uid)) {
				showExitDialog(deleteBean);
			}
			return true;
		}
		return false;
	}

	private void showExitDialog(final ShareBean deleteBean) {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("您确定要删除吗？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteState(deleteBean);
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
	}

	private void deleteState(final ShareBean deleteBean) {
		Request request = RequestMaker.getInstance().deleteMystatusRequest(deleteBean.id);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						// The post is removed from the local list only after the server accepts
						// the delete.
						refreshList(deleteBean);
					}
				}, result);
			}

		});
	}

	private void refreshList(ShareBean deleteBean) {
		for (int i = 0; i < beans.size(); i++) {
			// Removes the first post with the deleted id from the local list; no new request is
			// made.
			if (deleteBean.id.equals(beans.get(i).id)) {
				beans.remove(i);
				break;
			}
		}
		mAdapter.setItemList(beans);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == POSTActivity && resultCode == POSTActivity) {
			onRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonReceiver.getInstance().removeListener(8655);
	}
}
