/*
 * Shows every exchangeable prize in three grids (month, quarter and year), all filled from one
 * network request. initView builds one AllPrizeAdapter per grid and tags each one 1, 2 or 3.
 * getAllPrizeInfo fetches the three lists and hands each list to its adapter. onItemClick reads
 * the tag back from the tapped grid's adapter to pick the matching list. The three list fields are
 * shared between the fetch callback and the click handler. A tapped prize is passed on to
 * AllPrizeDetailActivity in a Bundle.
 */
package com.brameria.pedometer.vipserver.activity.award.prizeexchange;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.adapter.AllPrizeAdapter;
import com.brameria.pedometer.vipserver.bean.AllPrizeBean;
import com.brameria.pedometer.vipserver.bean.WeiNewsResponse;
import com.brameria.pedometer.vipserver.view.MyGridView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 所有奖品
 */
public class AllPrizeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.commonTopBar)
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.awd_m_gv)
	private MyGridView awd_m_gv;
	@ViewInject(R.id.awd_j_gv)
	private MyGridView awd_j_gv;
	@ViewInject(R.id.awd_y_gv)
	private MyGridView awd_y_gv;

	// 奖品列表
	private List<AllPrizeBean> monthPrizeList, quarterPrizeList, yearPrizeList;
	/**
	 * The m, j and y adapters back the month, quarter and year grids; onItemClick switches on
	 * their tags 1, 2 and 3.
	 */
	private AllPrizeAdapter mAdapter, jAdapter, yAdapter;
	/**
	 * Last prize picked in onItemClick; it is a field, so it keeps its value from one tap to the
	 * next.
	 */
	private AllPrizeBean bean;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.allprize_activity);
		// Fills the @ViewInject fields; the grids and top bar are null until this runs, so
		// initView depends on it having run first.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		commonTopBar.setTitle("所有奖品");

		mAdapter = new AllPrizeAdapter(this);
		mAdapter.setTag(1);
		jAdapter = new AllPrizeAdapter(this);
		jAdapter.setTag(2);
		yAdapter = new AllPrizeAdapter(this);
		yAdapter.setTag(3);

		awd_m_gv.setOnItemClickListener(this);
		awd_j_gv.setOnItemClickListener(this);
		awd_y_gv.setOnItemClickListener(this);

		// Translucent white pressed highlight: alpha 0x33 over full white, the same for all three
		// grids.
		awd_m_gv.setSelector(new ColorDrawable(Color.parseColor("#33FFFFFF")));
		awd_j_gv.setSelector(new ColorDrawable(Color.parseColor("#33FFFFFF")));
		awd_y_gv.setSelector(new ColorDrawable(Color.parseColor("#33FFFFFF")));

		awd_m_gv.setAdapter(mAdapter);
		awd_j_gv.setAdapter(jAdapter);
		awd_y_gv.setAdapter(yAdapter);
		// Stays visible until the request started by getAllPrizeInfo completes.
		commonTopBar.showProgressBar();

		getAllPrizeInfo();// 获取所有可以兑换的奖品
	}

	/**
	 * 获取所有的奖品信息
	 */
	private void getAllPrizeInfo() {
		Request request = RequestMaker.getInstance().allPrizeRequest();
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WeiNewsResponse>() {
			@Override
			public void onComplete(final WeiNewsResponse result, String resultString) {
				commonTopBar.dismissProgressBar();
				// The lists are written only inside doResult, so the grids stay empty until this
				// callback gives the adapters their lists.
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						monthPrizeList = result.monthPrizeList;
						quarterPrizeList = result.quarterPrizeList;
						yearPrizeList = result.yearPrizeList;
						mAdapter.setItemList(monthPrizeList);
						mAdapter.notifyDataSetChanged();
						jAdapter.setItemList(quarterPrizeList);
						jAdapter.notifyDataSetChanged();
						yAdapter.setItemList(yearPrizeList);
						yAdapter.notifyDataSetChanged();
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

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// All three grids share this listener, so the adapter's tag tells them apart; e.g.
		// position 2 in the quarter grid gives tag 2 and quarterPrizeList.get(2).
		AllPrizeAdapter mA = (AllPrizeAdapter) adapterView.getAdapter();
		switch (mA.getTag()) {
		case 1:
			if (monthPrizeList != null) {
				bean = monthPrizeList.get(position);
			}
			break;
		case 2:
			if (quarterPrizeList != null) {
				bean = quarterPrizeList.get(position);
			}

			break;
		case 3:
			if (yearPrizeList != null) {
				bean = yearPrizeList.get(position);
			}

			break;

		default:
			break;
		}
		if (bean != null) {
			Bundle bundle = new Bundle();
			// AllPrizeDetailActivity reads the prize back under this same "bean" key.
			bundle.putSerializable("bean", bean);
			CommonUtil.turnToAct(AllPrizeActivity.this, AllPrizeDetailActivity.class, bundle);
		}
	}

}
