/*
 * Shows a set of server images as pages in a pager. The image names arrive in the launching
 * intent's "imgs" string-list extra and are read by dealLogicBeforeInitView. initView turns each
 * name into a full URL by prefixing the app's server image address, then hands the URLs to a
 * MyViewPager sized to the screen height. That pager is always added to the centre layout, even
 * when it is left empty.
 */
package com.brameria.pedometer.vipserver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.brameria.pedometer.widget.mine.MyViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 图片浏览界面
 * <p>
 */
public class ActivityBigImage extends BaseActivity {

	/**
	 * Image names as sent by the caller. Stays null when the intent has no extras, and then
	 * initView adds a pager with no data.
	 */
	private ArrayList<String> imgs;

	@ViewInject(R.id.ll_center)
	private LinearLayout ll_center;
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;

	private MyViewPager viewPager;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.big_imgs);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			imgs = bundle.getStringArrayList("imgs");
	}

	@Override
	public void initView() {
		common_top_bar.setRightToGone(false, false);
		common_top_bar.setBackGround(R.color.transparent);
		viewPager = new MyViewPager(this, getScreenHeight());
		// Skips setData when the list is null or empty, so the pager is still shown but holds no
		// pages.
		if (!CommonUtil.isListEmpty(imgs)) {
			List<String> images = new ArrayList<String>();
			for (String img : imgs) {
				// Example: a name "a.jpg" becomes the server image address followed directly by
				// "a.jpg". No separator is added, so the address or the name must supply it.
				images.add(softApplication.getAppInfo().server_address_getimagefile + img);
			}
			viewPager.setData(images);
		}
		ll_center.addView(viewPager);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
	}

}
