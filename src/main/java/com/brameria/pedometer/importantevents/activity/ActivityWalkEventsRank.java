/*
 * Shows the ranking for one activity, passed in as "bean", under a header holding the current
 * user's avatar, sex icon, name, credits and rank. initView fills the header from the stored user,
 * then requests the personal rank once and page 1 of the ranking list. Each page response replaces
 * or extends mList, sortRank works out display ranks over the whole list, and notifyData pushes
 * the list to the adapter.
 */
package com.brameria.pedometer.importantevents.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.importantevents.adapter.ActivityWalkEventsRankAdapter;
import com.brameria.pedometer.importantevents.bean.ActivityListBean;
import com.brameria.pedometer.importantevents.bean.ActivityWalkEventsPersonalRankResponse;
import com.brameria.pedometer.importantevents.bean.ActivityWalkEventsRankResponse;
import com.brameria.pedometer.rank.bean.RankingList;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动排名（com.brameria.pedometer.importantevents）
 */
public class ActivityWalkEventsRank extends BaseActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.listview)
	private XListView listview;
	@ViewInject(R.id.tv_img)
	private NetWorkImageView tv_img;
	@ViewInject(R.id.iv_sex)
	private ImageView iv_sex;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.integration)
	private TextView integration;
	@ViewInject(R.id.rank)
	private TextView tv_rank;
	private ActivityWalkEventsRankAdapter mAdapter;
	/**
	 * currentPage is set to 1 by onRefresh before the first request. mRank holds the personal rank
	 * shown in the header.
	 */
	private int currentPage = 0, mRank = 0;
	private boolean bAutoRequest = true;
	private ActivityListBean mBean;
	private RankingList mRankingList;
	private List<RankingList> mList;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_walk_events_rank);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		commonTopBar.setRightToGone(false, false);
		commonTopBar.setTitle("活动排名");
		initListView();
		// mBean must be read before getPersonalRank and onRefresh, because both send
		// mBean.activityId.
		mBean = (ActivityListBean) getIntent().getSerializableExtra("bean");
		initHeadView();
		getPersonalRank();
		onRefresh();
	}
	
	private void initListView(){
		mAdapter = new ActivityWalkEventsRankAdapter(this);
		mList = new ArrayList<RankingList>();
		listview.setAdapter(mAdapter);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
	}
	
	private void initHeadView(){
		tv_img.loadBitmap(SoftApplication.softApplication.getSmallImg(softApplication.getUser_2().user.img), R.drawable.default_avatar, true);
		// A sex value of 0 shows the male icon, and any other value shows the woman icon.
		iv_sex.setBackgroundResource(softApplication.getUser_2().user.sex == 0 ? R.drawable.male : R.drawable.woman);
		tv_name.setText(softApplication.getUser_2().user.username);
	}
	
	/**
	 * 活动个人排名
	 */
	private void getPersonalRank(){
		Request request = RequestMaker.getInstance().getActivityWalkEventsPersonalRank(mBean.activityId,Integer.valueOf(softApplication.getUser_2().user.uid), DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ActivityWalkEventsPersonalRankResponse>() {

			@Override
			public void onComplete(final ActivityWalkEventsPersonalRankResponse result, String errMsg) {
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						// The personal entry and rank are stored first, and setHeadView then reads
						// them.
						mRankingList = result.detail;
						mRank = result.rank;
						setHeadView();
					}
				}, result);
			}
		});
	}
	
	private void setHeadView(){
		// Missing or empty credits are shown as "0".
		integration.setText(StringUtil.isNullOrEmpty(mRankingList.credits)?"0":mRankingList.credits);
		tv_rank.setText(mRank+"");
	}
	
	/**
	 * 活动排名
	 */
	private void getActivityRank(){
		// Ranking pages are requested ten entries at a time.
		Request request = RequestMaker.getInstance().getImportanceActivityRank(mBean.activityId, currentPage, 10, DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ActivityWalkEventsRankResponse>() {

			@Override
			public void onComplete(final ActivityWalkEventsRankResponse result, String errMsg) {
				// On a refresh, the old entries are cleared before the response is checked, so a
				// rejected response leaves the list empty.
				if(currentPage == 1){
					mList.clear();
				}
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						if(currentPage == 1){
							// Page 1 replaces mList with the response list, and later pages append
							// to it.
							mList = result.rank;
						}else{
							mList.addAll(result.rank);
						}
						// Ranks are worked out again over the whole list after each page, so ties
						// across a page boundary still get a shared rank.
						sortRank();
					}
				}, result, result==null?null:result.rank, listview, currentPage, bAutoRequest);
				notifyData();
				bAutoRequest = false;
			}
		});
	}
	/**
	 * 对排名信息做调整
	 */
	private void sortRank(){
		// The first entry gets rank "1". Each later entry gets its position plus one, unless its
		// credits string equals the previous entry's, in which case it takes that entry's rank.
		// For example, credits "90", "90", "80" give ranks "1", "1", "3". The ranks are kept in
		// each entry's captcha field, and the list's order is taken as it arrives.
		if(mList != null && mList.size() >0){
			mList.get(0).captcha = "1";
			for (int i = 1 ; i< mList.size(); i++) {
				RankingList obj = mList.get(i);
				if(mList.get(i).credits.compareTo(mList.get(i-1).credits)!= 0){
					obj.captcha = String.valueOf(i+1);
				}else{
					// A tied entry copies the rank of the entry before it.
					obj.captcha = String.valueOf(Integer.parseInt(mList.get(i-1).captcha));
				}
			}	
		}
	}
	
	private void notifyData(){
		if(mList!=null){
			mAdapter.setItemList(mList);
			// On page 1 the adapter is attached to the list again, which brings the list back to
			// its top.
			if(currentPage == 1){
				listview.setAdapter(mAdapter);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onRefresh() {
		// Every refresh, whether by pulling or from initView, marks the next response as automatic
		// for doDealWithResult.
		bAutoRequest = true;
		currentPage = 1;
		getActivityRank();
	}

	@Override
	public void onLoadMore() {
		// Load-more is switched off in initListView, so this only runs once load-more has been
		// enabled elsewhere.
		currentPage++;
		getActivityRank();
	}
}
