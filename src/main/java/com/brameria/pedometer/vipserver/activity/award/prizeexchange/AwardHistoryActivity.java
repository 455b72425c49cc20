/*
 * Lists the user's past prize exchanges and opens the detail screen for a tapped entry. initView
 * sets up the list and, when a user is logged in, requests page 1 of 8 items. The callback stores
 * the list and gives it to the adapter. onItemClick reads the same stored list, shifted by one for
 * the header row, and skips entries whose prize name is "谢谢参与".
 */
package com.brameria.pedometer.vipserver.activity.award.prizeexchange;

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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 
 * 历史兑换
 */
public class AwardHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.commonTopBar)
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.awd_his_lv)
	private XListView awd_his_lv;

	private List<PrizeListBean> historyPrizedList;
	private AwardHistoryAdapter mAdapter;
	/**
	 * Starts at -1 and is overwritten with each tapped entry's id.
	 */
	private int prizeID = -1;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.awardhistory);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		commonTopBar.setTitle("历史兑换");
		// With both pull loading and refresh off, only the first request's entries are ever shown.
		awd_his_lv.setPullLoadEnable(false);
		awd_his_lv.setPullRefreshEnable(false);
		mAdapter = new AwardHistoryAdapter(this);
		awd_his_lv.setAdapter(mAdapter);
		awd_his_lv.setOnItemClickListener(this);

		UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
		// Without a logged-in user no request is made and the list stays empty.
		if (userInfo != null) {
			commonTopBar.showProgressBar();
			// Page 1, with 8 items per page.
			getHistoryPrize(userInfo.uid, 1, 8);
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// 列表带有头部视图，位置需减一
		PrizeListBean bean =  historyPrizedList.get(position-1);
		// Entries whose prize name is "谢谢参与" open no detail page; bean.prize and its name must be
		// non-null here.
		if (!bean.prize.name.equals("谢谢参与")) {
			// The history entry's id is what AwardDetailActivity receives under "prizeID" and
			// requests.
			prizeID =  bean.id;
			if (prizeID != -1) {
				Bundle bundle = new Bundle();
				bundle.putInt("prizeID", prizeID);
				CommonUtil.turnToAct(this, AwardDetailActivity.class, bundle);
			}
		}
	}

	private void getHistoryPrize(String userid, int currentPage, int pageSize) {
		Request request = RequestMaker.getInstance().awardHistoryRequest(userid, currentPage, pageSize);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WeiNewsResponse>() {
			@Override
			public void onComplete(final WeiNewsResponse result, String resultString) {
				commonTopBar.dismissProgressBar();
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						// Kept in a field because onItemClick indexes into this same list.
						historyPrizedList = result.historyPrizedList;
						mAdapter.setItemList(historyPrizedList);
						mAdapter.notifyDataSetChanged();

					}

				}, result);
			}
		});
	}

}
