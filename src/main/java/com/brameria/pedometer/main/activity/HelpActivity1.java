/*
 * Help screen that shows two drawable pages in a custom view pager under a titled top bar. Views
 * are found right after the layout is set, and the page list is filled and handed to the pager in
 * initView.
 */
package com.brameria.pedometer.main.activity;

import android.view.View;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.brameria.pedometer.widget.mine.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 帮助
 */
public class HelpActivity1 extends BaseActivity {

	private CommonTopBar main_title;
	private MyViewPager h_viewpager;
	private List<String> item = new ArrayList<String>();

	/**
	 * Must run after setContentView, since both views come from the help layout.
	 */
	private void findViews() {
		main_title = (CommonTopBar) findViewById(R.id.main_title);
		h_viewpager = (MyViewPager) findViewById(R.id.h_viewpager);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.help);
		// Views are looked up here so the title can be set before initView runs.
		findViews();
		main_title.setTitle("帮助");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// The pager takes a list of strings, so drawable resource ids are stored as their decimal
		// text.
		item.add(String.valueOf(R.drawable.help1));
		item.add(String.valueOf(R.drawable.help2));
		h_viewpager.setData(item, 1);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}
	
}
