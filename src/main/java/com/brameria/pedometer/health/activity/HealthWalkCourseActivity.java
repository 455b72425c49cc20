/*
 * Static screen that inflates the health_jiaocheng layout, injects its views and sets the top bar
 * title; it fetches no data and handles no clicks.
 */
package com.brameria.pedometer.health.activity;

import android.view.View;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HealthWalkCourseActivity  extends BaseActivity{
	@ViewInject(R.id.main_title)
	private CommonTopBar main_title;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.health_jiaocheng);
		// Injection must follow setContentView so main_title is bound before initView sets its
		// title.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		 
	}

	@Override
	public void initView() {
		main_title.setTitle("健步走教程");
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View paramView) {
	}

}
