/*
 * Shows four full-screen guide pages in a MyLoginViewPager, each inflated from the same item
 * layout with its own background image. The "next" button on each page moves to the following
 * page, and on the last page it closes the screen. Every page's "exit" button closes it at once.
 */
package com.brameria.pedometer.main.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.main.view.ViewScroller;
import com.brameria.pedometer.vipserver.view.MyLoginViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class FirstLoginActivity extends BaseActivity {
	@ViewInject(R.id.viewpager)
	private MyLoginViewPager viewPager;

	private ArrayList<View> list = new ArrayList<View>();
	/**
	 * views, nextViews and exitViews are indexed by the loop over itemRes, so each must be at
	 * least as long as itemRes.
	 */
	private View[] views = new View[4];
	
	private TextView[] nextViews = new TextView[4];
	private TextView[] exitViews = new TextView[4];
	private int[] itemRes = new int[] { R.drawable.login_01,R.drawable.login_02,R.drawable.login_03,R.drawable.login_04};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.first_login_activity);
		ViewUtils.inject(this);
		
	}

	@Override
	public void dealLogicBeforeInitView() {		
	}

	@Override
	public void initView() {
		// The scroller is set on the pager before the adapter is attached.
		ViewScroller scroller = new ViewScroller(this);
		scroller.initViewPagerScroll(viewPager);
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < itemRes.length; i++) {
			views[i] = inflater.inflate(R.layout.first_login_item, null);
			views[i].setBackgroundDrawable(getResources().getDrawable(
					itemRes[i]));
			nextViews[i] = (TextView) views[i].findViewById(R.id.next);
			exitViews[i]= (TextView) views[i].findViewById(R.id.exit);
			list.add(views[i]);
			nextViews[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Index 3 is the last of the four pages, so its button finishes instead of
					// paging.
					if (nextViews[3] == v) {
						finish();
					}
					// The loop stops before the last index, so only pages 0 to 2 advance; for
					// example, next on page 1 shows page 2.
					for (int i = 0; i < itemRes.length - 1; i++) {
						if (nextViews[i] == v) {
							viewPager.setCurrentItem(i + 1);
						}
					}

				}
			});
			
			exitViews[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		viewPager.setAdapter(pagerAdapter);

	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {	
	}
	
	private PagerAdapter pagerAdapter = new PagerAdapter() {


		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}


		@Override
		public int getCount() {
			return list.size();
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}


		// Each page view is itself the key object, which isViewFromObject matches by identity.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list.get(position));
			return list.get(position);
		}
	};
}
