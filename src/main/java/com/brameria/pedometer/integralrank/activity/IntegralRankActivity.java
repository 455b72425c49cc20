/*
 * Inflates the points-ranking layout and binds its top bar, four period labels and list through
 * xUtils annotation injection. The other lifecycle hooks have empty bodies, so the labels and list
 * get no data or listeners here.
 */
package com.brameria.pedometer.integralrank.activity;

import android.view.View;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 积分排行榜
 * @ClassName: IntegralRankActivity 
 */
public class IntegralRankActivity extends BaseActivity {

	@ViewInject(R.id.commonTopBar)
	private CommonTopBar commonTopBar;
	
	@ViewInject(R.id.day)
	private TextView day;
	
	@ViewInject(R.id.month)
	private TextView month;
	
	@ViewInject(R.id.season)
	private TextView season;
	
	@ViewInject(R.id.year)
	private TextView year;
	
	@ViewInject(R.id.listview)
	private XListView listview;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.integral_rank);
		// Injection must come after setContentView, because the annotated fields are looked up in
		// the layout it just inflated.
		ViewUtils.inject(this);
	}
	
	@Override
	public void dealLogicBeforeInitView() {
		
	}
	
	@Override
	public void initView() {
		
	}
	
	@Override
	public void dealLogicAfterInitView() {
		
	}
	
	@Override
	public void onClickEvent(View v) {
		
	}
}
