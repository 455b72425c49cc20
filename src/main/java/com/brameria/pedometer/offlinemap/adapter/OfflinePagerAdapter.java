/*
 * Gives a ViewPager two fixed pages, using each page's View itself as the item key.
 * instantiateItem adds the stored view to the pager and returns it, and destroyItem removes it.
 * The same View objects come back whenever a page is recreated.
 */
package com.brameria.pedometer.offlinemap.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two pages in the content pager: the all-city list and the download manager list.
 */
public class OfflinePagerAdapter extends PagerAdapter {

	private ViewPager mContentViewPage;
	private View[] pages;

	public OfflinePagerAdapter(ViewPager contentViewPage, View allCityList, View downloadedList) {
		mContentViewPage = contentViewPage;
		pages = new View[] { allCityList, downloadedList };
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This identity check holds because instantiateItem returns the page view as its key.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		mContentViewPage.addView(pages[position]);
		return pages[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		mContentViewPage.removeView(pages[position]);
	}
}
