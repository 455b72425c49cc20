/*
 * Combines SCViewPager with a row of indicator dots to form a rotating banner. setPostData
 * collects the image URLs from the beans and, when there are none, falls back to one default
 * picture on the image server. init then builds the dots, passes the URL list to SCPagerAdapter
 * and registers this banner as the page listener. Each page change redraws the dots, highlighting
 * the one at position modulo the image count. start and stop hand off to the pager's timed
 * auto-advance.
 */
package com.brameria.pedometer.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.vipserver.bean.CarouselPictureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 横幅ViewPager
 */
public class SCBanner extends LinearLayout implements SCViewPager.OnViewPagerItemListener {

	private SCViewPager mScViewPager;// 轮播的ViewPager
	private LinearLayout ll_points;// 点

	/**
	 * URL list shared by setPostData, the adapter (through update) and the modulus in
	 * onViewPagerItemPosition.
	 */
	private List<String> list = new ArrayList<String>();

	private Context mContext;
	private SCPagerAdapter mPagerAdapter;

	public SCBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.scbanner, this, true);

		mScViewPager = (SCViewPager) findViewById(R.id.subViewPager);
		ll_points = (LinearLayout) findViewById(R.id.ll_points);

		// The adapter is created empty here and only receives data in init, after setPostData.
		mPagerAdapter = new SCPagerAdapter(mContext);

	}

	public SCBanner(Context context) {
		this(context, null);
	}

	public SCBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setPostData(List<CarouselPictureBean> imglist) {
		for (CarouselPictureBean data : imglist) {
			list.add(data.img);
		}
		
		// The fallback keeps the list non-empty after setPostData, so the dot loop and the
		// adapter's modulo have at least one entry.
		if(list.isEmpty()){
			list.add(new StringBuilder(String.valueOf(
					SoftApplication.softApplication.getAppInfo().server_address_getimagefile))
					.append("walkcircledefaultpic.png").toString());
		}
		
		init();
	}

	/**
	 * 初始化标题点
	 */
	private void init() {
		for (int x = 0; x < list.size(); x++) {
			View view = View.inflate(mContext, R.layout.point, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_point);
			// Page 0 is current at first, so its dot is the white one.
			if (x == 0) {
				iv.setImageResource(R.drawable.point_white);
			} else {
				iv.setImageResource(R.drawable.point_gray);
			}

			ll_points.addView(view);

		}
		mPagerAdapter.update(list);
		mScViewPager.setAdapter(mPagerAdapter);
		mScViewPager.setOnClickItemListener(this);
	}

	/**
	 * 开始轮播图切换
	 */
	public void start() {
		mScViewPager.startCarousel();
	}

	/**
	 * 停止轮播图切换
	 */
	public void stop() {
		mScViewPager.stopCarousel();
	}

	@Override
	public void onViewPagerItemPosition(int position) {
		ll_points.removeAllViews();// 清空ll_points的所有子View
		// Example: with 3 images and position 7, dot 7 % 3 = 1 is highlighted. Positions grow past
		// the image count because the adapter reports Integer.MAX_VALUE pages when there is more
		// than one image.
		int i = position % list.size();
		// 绑定数据
		if (list != null && list.size() > 1) {
			for (int x = 0; x < list.size(); x++) {
				View view = View.inflate(mContext, R.layout.point, null);
				ImageView iv = (ImageView) view.findViewById(R.id.iv_point);
				if (i == x) {
					iv.setImageResource(R.drawable.point_white);
				} else {
					iv.setImageResource(R.drawable.point_gray);
				}

				ll_points.addView(view);
			}
		}
	}

	/**
	 * 设置图片未加载完成，默认图片
	 * 
	 * @param resImage
	 */
	public void setResImage(int resImage) {
		// Stores the placeholder resource in the adapter; only pages created after this call pass
		// it to loadBitmap.
		mPagerAdapter.setDefaultImage(resImage);
	}

}
