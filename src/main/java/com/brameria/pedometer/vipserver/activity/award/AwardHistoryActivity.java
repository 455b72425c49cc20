/*
 * Lists the current user's redeemed prizes and opens the detail screen in redeemed mode for a
 * tapped row. initView sets up the list with pull refresh and load-more both off. If a user is
 * logged in, it requests one page, and the response replaces both historyPrizedList and the
 * adapter's items. Row taps read historyPrizedList, so it must hold the same data the adapter
 * shows.
 */
package com.brameria.pedometer.vipserver.activity.award;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.adapter.AwardHistoryAdapter;
import com.brameria.pedometer.vipserver.bean.PrizeListBean;
import com.brameria.pedometer.vipserver.bean.WeiNewsResponse;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;

import java.util.List;

/**
 * 
 * 描述：历史兑换界面
 */
public class AwardHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	private CommonTopBar commonTopBar;
	private AwardHistoryAdapter mAdapter;
	private XListView awd_his_lv;
	/**
	 * Null until a successful response arrives; onItemClick indexes into it.
	 */
	private List<PrizeListBean> historyPrizedList;
	/**
	 * -1 marks no selection; it is overwritten by each tap.
	 */
	private int itemId=-1;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.awardhistory);
		commonTopBar = (CommonTopBar) findViewById(R.id.commonTopBar);
		awd_his_lv=(XListView) findViewById(R.id.awd_his_lv);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}


	@Override
	public void initView() {
		commonTopBar.setTitle("历史兑换");
		awd_his_lv.setPullLoadEnable(false);
		awd_his_lv.setPullRefreshEnable(false);
		awd_his_lv.setXListViewListener(this);
		mAdapter=new AwardHistoryAdapter(this);
		awd_his_lv.setSelector(new ColorDrawable(Color.parseColor("#33FFFFFF")));
		awd_his_lv.setAdapter(mAdapter);
		awd_his_lv.setDivider(new ColorDrawable(Color.parseColor("#F0F0F0")));
		awd_his_lv.setDividerHeight(1);
		awd_his_lv.setOnItemClickListener(this);
		UserInfo userInfo=SoftApplication.softApplication.getUserInfo();
		// With no logged-in user nothing is requested and the list stays empty.
		if(userInfo!=null){
			commonTopBar.showProgressBar();
			// Requests page 1 with a page size of 8; onLoadMore is empty, so no later page is ever
			// requested.
			getDataFromService(userInfo.uid,1,8);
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

	}

	@Override
	public void onLoadMore() {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The offset of 1 maps list positions to data indices, e.g. a tap at position 1 reads
		// index 0.
		itemId=historyPrizedList.get(position-1).id;
		if(itemId != -1){
			Bundle bundle = new Bundle();
			bundle.putInt("itemid", itemId);
			// Passing 1 makes the detail screen show the redeemed image and keep the redeem button
			// inactive.
			bundle.putInt("yesORno", 1);//1为已兑换
			CommonUtil.turnToAct(this, AwardDetailActivity.class, bundle);
		}
	}
	private void getDataFromService(String userid,int currentPage,int pageSize) {
		Request request=RequestMaker.getInstance().awardHistoryRequest(userid,currentPage,pageSize);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WeiNewsResponse>() {

			@Override
			public void onComplete(WeiNewsResponse result, String errormsg) {
				// Dismissed first so every outcome clears the progress bar.
				commonTopBar.dismissProgressBar();
				if(result!=null){
					if(result.code==0){
						// Kept in a field as well as in the adapter because onItemClick looks rows
						// up here.
						historyPrizedList=result.historyPrizedList;
						mAdapter.setItemList(historyPrizedList);
						mAdapter.notifyDataSetChanged();
					}else{
						showToast(result.msg);
					}
				}else{
					showToast("连接服务器失败");
				}
			}
		});
	}

}
