/*
 * ViewPager that advances one page every 2 seconds using a Runnable that reposts itself on the
 * view's message queue. startCarousel first removes any pending post, so repeated calls leave a
 * single pending tick. Dragging by the user pauses the cycle, and returning to idle restarts it.
 * Page selections go to the registered OnViewPagerItemListener.
 */
package com.brameria.pedometer.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 横幅的ViewPager
 */
public class SCViewPager extends ViewPager {

	private OnViewPagerItemListener mOnViewPagerItemListener;

	public SCViewPager(Context context) {
		super(context);
	}

	public SCViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始轮播图切换
	 */
	public void startCarousel() {
		// Without this removal, each call would queue another runnable and the pages would advance
		// more often than once per interval.
		stopCarousel();
		// 每隔2秒钟切换一张图片
		postDelayed(runnable, 2000);

	}

	/**
	 * 停止轮播图切换
	 */
	public void stopCarousel() {
		removeCallbacks(runnable);
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			showItem();
		}
	};

	/**
	 * 切换到下一张并继续轮播
	 */
	private synchronized void showItem() {
		int currentItem = getCurrentItem();
		currentItem++;
		// The index increases with no wrap-around, so the cycle depends on the adapter reporting
		// many pages; at the last page the pager stays where it is.
		setCurrentItem(currentItem);
		// Reschedules itself; the cycle ends only when stopCarousel removes the pending post.
		startCarousel();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// onFinishInflate runs only after inflation from XML, so this page listener is installed
		// only for pagers declared in a layout.
		setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The item listener has to be set before the first page selection reaches this
				// call.
				mOnViewPagerItemListener.onViewPagerItemPosition(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Returning to idle after a manual swipe restarts the full 2-second wait rather
				// than keeping the earlier timer.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					startCarousel();
				} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					stopCarousel();
				}
			}
		});
	}

	public void setOnClickItemListener(
			OnViewPagerItemListener onViewPagerItemListener) {
		mOnViewPagerItemListener = onViewPagerItemListener;
	}

	public interface OnViewPagerItemListener {
		/**
		 * 当前Item位置
		 * 
		 * @param position
		 */
		void onViewPagerItemPosition(int position);
	}
}
