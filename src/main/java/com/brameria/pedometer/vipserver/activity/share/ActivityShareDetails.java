/*
 * Sets up a details screen: it inflates its layout, binds the injected top bar and gives the bar
 * its title, right image and right-image click listener.
 */
package com.brameria.pedometer.vipserver.activity.share;

import android.view.View;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.brameria.pedometer.widget.mine.MyViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 *
 *@description V晒场详情
 */
public class ActivityShareDetails extends BaseActivity implements
		MyViewPager.OnClickItemListener, CommonTopBar.OnClickRightImageListener {
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.vipserver_share_deatils);
		// Injection has to follow setContentView so that the annotated top bar can be found in the
		// inflated layout. initView relies on that field being non-null.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// Arguments are kept as given. The right image set two lines below only matters if this
		// call leaves the right image showing.
		common_top_bar.setRightToGone(true, false);
		common_top_bar.setTitle("晒场详情");
		common_top_bar.setOnClickRightImageListener(this);
		common_top_bar.setRightImage(R.drawable.ic_launcher);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onClickItem(int selectIndex) {

	}

	@Override
	public void onClickRightImage() {

	}

}
