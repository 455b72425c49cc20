/*
 * Lists the month, quarter and year prizes in three grids and opens a detail screen for the tapped
 * prize. initView gives each grid its own adapter tagged 1, 2 or 3 and then requests all prizes
 * from the server. The response fills the three lists that the adapters display. onItemClick reads
 * the tag of the tapped grid's adapter to pick the list that the position indexes, then passes the
 * chosen prize and its id to AllPrizeDetailActivity in a Bundle.
 */
package com.brameria.pedometer.vipserver.activity.award;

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

import java.util.List;

public class AllPrizeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private CommonTopBar commonTopBar;
	
	private MyGridView awd_m_gv;
	
	private MyGridView awd_j_gv;
	
	private MyGridView awd_y_gv;
	
	private List<AllPrizeBean> monthPrizeList;
	
	private List<AllPrizeBean> quarterPrizeList;
	
	private List<AllPrizeBean> yearPrizeList;
	
	private AllPrizeAdapter mAdapter;
	
	private AllPrizeAdapter jAdapter;
	
	private AllPrizeAdapter yAdapter;

	/**
	 * -1 means no prize has been picked yet; onItemClick navigates only once this and bean are
	 * both set.
	 */
	private int prizeid = -1;
	
	private AllPrizeBean bean;
	@Override
	public void setContentLayout() {
		
		setContentView(R.layout.allprize_activity);
		
		// Views are looked up here, so initView depends on setContentLayout having run first.
		findView();
		
	}

	private void findView() {
		commonTopBar = (CommonTopBar) findViewById(R.id.commonTopBar);
		
		awd_m_gv = (MyGridView) findViewById(R.id.awd_m_gv);
		
		awd_j_gv = (MyGridView) findViewById(R.id.awd_j_gv);
		
		awd_y_gv = (MyGridView) findViewById(R.id.awd_y_gv);

	}

	@Override
	public void dealLogicBeforeInitView() {
		
		
		
	}

	@Override
	public void initView() {
		commonTopBar.setTitle("所有奖品");
		
		// The tag is the only link from a grid back to its list: onItemClick maps 1 to
		// monthPrizeList, 2 to quarterPrizeList and 3 to yearPrizeList.
		mAdapter = new AllPrizeAdapter(this);
		
		mAdapter.setTag(1);
		
		jAdapter = new AllPrizeAdapter(this);
		
		jAdapter.setTag(2);
		
		yAdapter = new AllPrizeAdapter(this);
		
		yAdapter.setTag(3);
		
		awd_m_gv.setOnItemClickListener(this);
		
		awd_j_gv.setOnItemClickListener(this);
		
		awd_y_gv.setOnItemClickListener(this);
		
		awd_m_gv.setSelector(new ColorDrawable(Color.parseColor("#33FFFFFF")));
		
		awd_j_gv.setSelector(new ColorDrawable(Color.parseColor("#33FFFFFF")));
		
		awd_y_gv.setSelector(new ColorDrawable(Color.parseColor("#33FFFFFF")));
		
		awd_m_gv.setAdapter(mAdapter);
		
		awd_j_gv.setAdapter(jAdapter);
		
		awd_y_gv.setAdapter(yAdapter);
		
        // The response callback dismisses the progress bar whether or not the request succeeds.
        commonTopBar.showProgressBar();
		
		getDataFromServer();
		
		
	}
	
	private void getDataFromServer() {
		Request request = RequestMaker.getInstance().allPrizeRequest();
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WeiNewsResponse>() {

			@Override
			public void onComplete(WeiNewsResponse result, String resultString) {
				
				commonTopBar.dismissProgressBar();
				
				// A null result means no usable response, and a nonzero code means the server
				// refused, so its msg is shown instead. Only code 0 replaces the three lists.
				if (result != null) {
					if (result.code == 0) {
						
						monthPrizeList = result.monthPrizeList;
						
						quarterPrizeList = result.quarterPrizeList;
						
						yearPrizeList = result.yearPrizeList;
						
						mAdapter.setItemList(monthPrizeList);
						
						mAdapter.notifyDataSetChanged();
						
						jAdapter.setItemList(quarterPrizeList);
						
						jAdapter.notifyDataSetChanged();
						
						yAdapter.setItemList(yearPrizeList);
						
						yAdapter.notifyDataSetChanged();

					} else {
						showToast(result.msg);
					}
				} else {
					showToast("连接服务器失败");
				}
			}

		});
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every grid in this screen uses an AllPrizeAdapter, so the cast holds. The position is
		// then used directly as an index into the list that matches the tag; for example, tapping
		// the third cell of the quarter grid reads quarterPrizeList.get(2).
		AllPrizeAdapter adapter = (AllPrizeAdapter) parent.getAdapter();
		int tag = adapter.getTag();
		switch (tag) {
		case 1:
			if (monthPrizeList!=null) {
				prizeid = monthPrizeList.get(position).id;
				bean = monthPrizeList.get(position);
			}
			break;
		case 2:
			if (quarterPrizeList!=null) {
				prizeid = quarterPrizeList.get(position).id;
				bean = quarterPrizeList.get(position);
			}
			break;
		case 3:
			if (yearPrizeList!=null) {
				prizeid = yearPrizeList.get(position).id;
				bean = yearPrizeList.get(position);
			}
			break;
		default:
			break;
		}
		// The id goes under "prizeid" and the whole prize object under "bean"; the detail screen
		// reads the bean.
		if (prizeid!=-1&&bean!=null) {
			Bundle bundle=new Bundle();
			bundle.putInt("prizeid", prizeid);
			bundle.putSerializable("bean", bean);
			CommonUtil.turnToAct(this, AllPrizeDetailActivity.class, bundle);
		}
		
	}
	

}
