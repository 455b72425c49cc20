/*
 * Pager adapter that builds a new NetWorkImageView for each page and loads the URL at position
 * modulo the list size, so a very large page count cycles through the images. A single URL gives
 * one static page.
 */
package com.brameria.pedometer.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;

import java.util.List;

/**
 * 横幅SCPagerAdapter
 */
public class SCPagerAdapter extends PagerAdapter {

	private List<String> imageUrl;
	private Context mContext;
	private int defaultImage;

	public SCPagerAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * 更新数据。
	 * 
	 * @param urls
	 */
	public void update(List<String> urls) {
		this.imageUrl = urls;
	}

	@Override
	public int getCount() {
		// Any size other than 1 reports Integer.MAX_VALUE pages, which makes swiping appear
		// endless. Exactly one URL gives one page, so it cannot be scrolled.
		return imageUrl == null || imageUrl.size() != 1 ? Integer.MAX_VALUE : 1;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Views are not recycled; each destroyed page is dropped and a new one is built on return.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		NetWorkImageView iv = new NetWorkImageView(mContext);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		// Example: with 3 URLs, position 5 loads index 5 % 3 = 2.
		String url = imageUrl.get(position % imageUrl.size());
		iv.loadBitmap(url, defaultImage, true);
		container.addView(iv);
		return iv;

	}

	/**
	 * 设置默认图片。
	 * 
	 * @param defaultImage
	 */
	public void setDefaultImage(int defaultImage) {
		this.defaultImage = defaultImage;
	}
}
