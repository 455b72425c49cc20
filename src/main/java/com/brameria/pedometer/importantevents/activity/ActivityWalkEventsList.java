/*
 * Shows a paged, pull-to-refresh list of walking activities, filtered by a status tab, with a
 * search panel that can take the list's place. When the launching bundle's "frommenu" flag is set,
 * it lists the current user's activities. Otherwise it lists all activities and shows a search
 * image in the top bar. tabSelect stores the status and calls onRefresh, which resets to page 1.
 * onRefresh and onLoadMore both pick getMyActivity or getWalkActivity by bFromMenu, and each
 * response is merged into mList and pushed to the adapter through notifyData. A search sends one
 * page-1 request, replaces the list and moves the switch view to the searched status. A
 * CommonReceiver broadcast under code 10051 also triggers onRefresh, and tapping a row opens the
 * detail screen with that row's bean.
 */
package com.brameria.pedometer.importantevents.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.importantevents.adapter.ActivityWalkEventsAdapter;
import com.brameria.pedometer.importantevents.bean.ActivityListBean;
import com.brameria.pedometer.importantevents.bean.ActivityListResponse;
import com.brameria.pedometer.importantevents.view.ImportanceEventSearchView;
import com.brameria.pedometer.importantevents.view.ImportantEventSwitchView;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.pedometerUtil;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ActivityWalkEventsList extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener, CommonTopBar.OnClickRightTxtListener, CommonTopBar.OnClickRightImageListener, ImportantEventSwitchView.OnImportantEventSwitchClickListener, ImportanceEventSearchView.OnImportanceEventSearchClickListener {

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.importanceEventSearchView)
	private ImportanceEventSearchView importanceEventSearchView;
	@ViewInject(R.id.importantEventSwitchView)
	private ImportantEventSwitchView importantEventSwitchView;
	@ViewInject(R.id.listview)
	private XListView listView;
	private ActivityWalkEventsAdapter adapter;
	private List<ActivityListBean> mList;
	/**
	 * mStrStatus starts as a status label, and initView passes it to tabSelect, so the first
	 * request is made for that status.
	 */
	private String mActivityName,mStrStatus="已完成";
	private boolean bFromMenu = false; // 是否来自菜单
	/**
	 * None of these start values reach a request unchanged: onRefresh sets currentPage to 1 before
	 * fetching, tabSelect replaces iActivityStatus during initView, and iStartUnitName is set in
	 * onSearchClick just before the only request that sends it.
	 */
	private int currentPage = 0,iActivityStatus = 7, iStartUnitName = -1;
	/**
	 * bAutoRequest is passed to doDealWithResult. It is true for the first response after initView
	 * or a tab change, and each page response clears it.
	 */
	private boolean bAutoRequest = true;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_walk_events);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The launching intent must carry a bundle under "bundle"; it is dereferenced without a
		// check.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		bFromMenu = bundle.getBoolean("frommenu");
	}

	@Override
	public void initView() {
		initTopBar();
		initListView();
		// Selecting the initial tab also shows the progress bar and sends the first request.
		tabSelect(mStrStatus);
		importanceEventSearchView.setImportanceEventSearchClickListener(this);
		importantEventSwitchView.setImportantEventSwitchClickListener(this);
		CommonReceiver.getInstance().setIReceiverListener(freshWalkEvents, 10051);
	}

	private void initTopBar() {
		commonTopBar.setTitle(bFromMenu?"我的活动":"重大活动");
		// From the menu, both top-bar right controls are hidden. Otherwise the search image and
		// the cancel text are set up and wired to onClickRightImage and onClickRightTxt.
		if(bFromMenu){
			commonTopBar.setRightToGone(false, false);
		}else{
			commonTopBar.setRightToGone(true, false);
			commonTopBar.setRightImage(R.drawable.search);
			commonTopBar.setHeaderRightText("取消");
			commonTopBar.setOnClickRightTxtListener(this);
			commonTopBar.setOnClickRightImageListener(this);
		}
	}

	private void initListView() {
		adapter = new ActivityWalkEventsAdapter(this);
		mList = new ArrayList<ActivityListBean>();
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onClickRightTxt() {
		commonTopBar.setRightToGone(true, false);
		// Cancelling hides the search panel and brings back the tabs and the list without a new
		// request, so the list keeps its previous contents.
		setGoneOrVisible();
		CommonUtil.closeSoftKeyboard(this, importanceEventSearchView.getActivityNameControl());
	}

	@Override
	public void onClickRightImage() {
		importanceEventSearchView.setVisibility(View.VISIBLE);
		importantEventSwitchView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		commonTopBar.setRightToGone(false, true);	
		// The search panel opens preset to the tab that is currently selected.
		importanceEventSearchView.setStatus(mStrStatus);
	}
	
	private void setGoneOrVisible(){
		importanceEventSearchView.setVisibility(View.GONE);
		importantEventSwitchView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		commonTopBar.setRightToGone(true, false);
		// Clearing the search fields means the next time the panel opens, it starts empty.
		importanceEventSearchView.clearSearchData();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	private void getMyActivity() {
		// Integer.valueOf throws NumberFormatException if the stored uid is not a decimal integer.
		int userId =  Integer.valueOf(softApplication.getUser_2().user.uid);
		Request request = RequestMaker.getInstance().getMyActivityList(0, userId, currentPage, 10, DateUtil.getCurrentDateTimeyyyyMMddHHmmss(), iActivityStatus);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ActivityListResponse>() {

			@Override
			public void onComplete(final ActivityListResponse result, String errMsg) {
				commonTopBar.dismissProgressBar();
				// Clearing before the result is handled means a page-1 response that
				// doDealWithResult does not accept leaves the list empty rather than stale.
				if(currentPage == 1){
					mList.clear();
				}
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						if(currentPage == 1){
							// Page 1 replaces mList with the response's own list, so the ArrayList
							// made in initListView is dropped. Later pages append to it.
							mList = result.list;
						}else{
							mList.addAll(result.list);
						}
					}
				}, result, result==null?null:result.list, listView, currentPage, bAutoRequest);
				notifyData();
				// Once one response has been handled, later pulls and load-mores pass false until
				// tabSelect sets the flag again.
				bAutoRequest = false;
			}
		});
	}

	private void getWalkActivity() {
		Request request = RequestMaker.getInstance().getActivityList(0, currentPage, 10, DateUtil.getCurrentDateTimeyyyyMMddHHmmss(), iActivityStatus);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ActivityListResponse>() {

			@Override
			public void onComplete(final ActivityListResponse result, String errMsg) {
				commonTopBar.dismissProgressBar();
				if(currentPage == 1){
					mList.clear();
				}
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						if(currentPage == 1){
							mList = result.list;
						}else{
							mList.addAll(result.list);
						}
						// Every bean in the whole list, not only the new page, is stamped with the
						// current status code.
						for (ActivityListBean listBean : mList) {
							listBean.statu = iActivityStatus;
						}
					}
				}, result, result==null?null:result.list, listView, currentPage, bAutoRequest);
				notifyData();
				bAutoRequest = false;
			}
		});
	}

	private void searchWalkActivity() {
		// A search always asks for page 1 and sends the name and unit filters. Its result replaces
		// the list completely.
		Request request = RequestMaker.getInstance().getSearchActivityList(1, DateUtil.getCurrentDateTimeyyyyMMddHHmmss(),iActivityStatus,mActivityName,iStartUnitName);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ActivityListResponse>() {

			@Override
			public void onComplete(final ActivityListResponse result, String errMsg) {
				commonTopBar.dismissProgressBar();
				// Both pull indicators are stopped and load-more is turned off, so a search result
				// cannot be extended by paging.
				listView.stopLoadMore();
				listView.stopRefresh();
				listView.setPullLoadEnable(false);
				mList.clear();
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						if(result.list!=null){
							mList = result.list;
							for (ActivityListBean listBean : mList) {
								listBean.statu = iActivityStatus;
							}
							if(result.list.size()==0){
								customToastDialog("暂无活动");
							}
						}
					}
				}, result);
				notifyData();
				// The tab switch is moved to the status chosen in the search panel without calling
				// tabSelect, so no second request is sent.
				mStrStatus = importanceEventSearchView.getcurrentActivityStatus();
				importantEventSwitchView.setSwitchView(mStrStatus);
			}
		});
	}
	
	/**
	 * notifyData does nothing when mList is null, which can happen after page 1 is replaced by a
	 * null response list.
	 */
	private void notifyData(){
		if(mList!=null){
			sortList();
			adapter.setItemList(mList);
			adapter.notifyDataSetChanged();
		}	
	}
	
	/**
	 * 过滤时间对象信息
	 */
	private void sortList(){
		for (int i = 0; i < mList.size(); i++) {
			// Every hyphen is replaced by a dot and the result is trimmed, so "yyyy-MM-dd" becomes
			// "yyyy.MM.dd". Running this again on converted text changes nothing, which matters
			// because notifyData passes over the whole list after every page.
			mList.get(i).joinStartTime = mList.get(i).joinStartTime.replace("-", ".").trim();
			mList.get(i).joinEndTime = mList.get(i).joinEndTime.replace("-", ".").trim();
			mList.get(i).startTime = mList.get(i).startTime.replace("-", ".").trim();
			mList.get(i).endTime = mList.get(i).endTime.replace("-", ".").trim();
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts from page 1, and a page-1 response replaces the list.
		currentPage = 1;
		if(bFromMenu){	// 来自我的	
			getMyActivity();
		}else{
			getWalkActivity();
		}
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		if(bFromMenu){	// 来自我的	
			getMyActivity();
		}else{
			getWalkActivity();
		}
	}

	/**
	 * The listener is created when the object is built, so it already exists when initView
	 * registers it.
	 */
	private CommonReceiver.IReceiverListener freshWalkEvents = new CommonReceiver.IReceiverListener() {

		@Override
		public void doAfterReceived(Intent intent) {
			onRefresh();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Bundle bundle = new Bundle();
		// The adapter position is shifted down by one to skip the list's header row before
		// indexing mList.
		ActivityListBean bean = mList.get(position - 1);
		bundle.putSerializable("bean", bean);
		// The menu flag is passed on so the detail screen knows which list it was opened from.
		bundle.putBoolean("frommenu", bFromMenu);
		CommonUtil.skip(this, ActivityWalkEventsDetail.class, bundle);
	}

	@Override
	public void signUpName(String strStatus) {
		tabSelect(strStatus);
	}

	@Override
	public void onGoing(String strStatus) {
		tabSelect(strStatus);
	}

	@Override
	public void completed(String strStatus) {
		tabSelect(strStatus);
	}
	
	private void tabSelect(String strStatus){
		bAutoRequest = true;
		mStrStatus = strStatus;
		// pedometerUtil turns the label into the numeric status sent with requests.
		iActivityStatus = pedometerUtil.activityStatusInt(strStatus);
		commonTopBar.showProgressBar();
		onRefresh();
	}

	@Override
	public void onSearchClick(int activityStatus, String activityName, int startUnitName) {
		// The searched status also replaces iActivityStatus, so later refreshes and page loads use
		// it too.
		iActivityStatus = activityStatus;
		mActivityName = activityName;
		iStartUnitName = startUnitName;
		setGoneOrVisible();
		commonTopBar.showProgressBar();
		searchWalkActivity();
	}
}
