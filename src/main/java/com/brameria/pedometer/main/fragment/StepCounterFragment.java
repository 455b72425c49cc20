/*
 * Shows the step-counter screen as a pager of five holders (step, week, month, season, year) with
 * a row of dot radio buttons that follows the selected page. Each page has a title, and a "more"
 * popup on the shared title bar offers upload, share, music and download. initView injects the
 * views and sets up the title bar. initData then builds the holders, loads only the first one, and
 * attaches the adapter. Each of the other holders is loaded when its page is first selected. The
 * popup actions and the lifecycle callbacks read items, so initData must run before them.
 */
package com.brameria.pedometer.main.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.fragment.BaseFragment;
import com.brameria.pedometer.main.activity.MusicPlayActivity;
import com.brameria.pedometer.main.activity.SelectDateActivity;
import com.brameria.pedometer.main.dialog.StepCounterFragmenterPopWindow;
import com.brameria.pedometer.main.pinterface.IGetMainScreenShot;
import com.brameria.pedometer.main.show.ShowShareUtil;
import com.brameria.pedometer.main.viewholder.BaseHolder;
import com.brameria.pedometer.main.viewholder.MonthHolder;
import com.brameria.pedometer.main.viewholder.SeasonHolder;
import com.brameria.pedometer.main.viewholder.StepHolder;
import com.brameria.pedometer.main.viewholder.WeekHolder;
import com.brameria.pedometer.main.viewholder.YearHolder;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.brameria.pedometer.widget.mine.LazyViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

@SuppressLint("InflateParams")
public class StepCounterFragment extends BaseFragment{
	@ViewInject(R.id.step_viewPager) private LazyViewPager step_viewPager;
	@ViewInject(R.id.step_rg) private RadioGroup step_rg;
	@ViewInject(R.id.tv_gps)private TextView tv_gps;

	/**
	 * Page titles indexed by pager position; kept parallel to itemRes and items, five entries
	 * each.
	 */
	private String[] titleItems = new String[] {"计步","周统计","月统计","季统计","年统计"};
	/**
	 * Filled in initView from itemRes, so index i is the dot for page i.
	 */
	private RadioButton[] itemRb = new RadioButton[5];
	/**
	 * Dot ids in page order; onPageSelected checks the one at the selected position, so the order
	 * must match titleItems and items.
	 */
	private int[] itemRes = new int[]{
			R.id.step_dot01,R.id.step_dot02,
			R.id.step_dot03,R.id.step_dot04,
			R.id.step_dot5
	};
	/**
	 * Current page title, updated on page selection and re-applied by initTitle when the fragment
	 * is shown again.
	 */
	private String title = "计步";
	/**
	 * Created on the first tap of the right image and reused afterwards.
	 */
	private StepCounterFragmenterPopWindow stepCounterFragmenterPopWindow = null;
	/**
	 * Pager holders; index 0 must be a StepHolder because the popup actions cast items[0].
	 */
	private BaseHolder[] items;
	
	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.stepcounter, null);
		// Fills the @ViewInject fields from this view; step_viewPager, step_rg and tv_gps are
		// unset until this runs.
		ViewUtils.inject(this, view);
		
		for (int i = 0; i < itemRb.length; i++) {
			itemRb[i] = (RadioButton) view.findViewById(itemRes[i]);
		}
		initTitle();
		return view;
	}
	
	/**
	 * The title bar belongs to mainAct and VIPFragment also writes to it, so this restores this
	 * fragment's title, right image and click listener at creation and each time the fragment is
	 * unhidden.
	 */
	private void initTitle() {
		mainAct.setTitle(title);
		mainAct.mainTitle.setRightToGone(true, false);
		mainAct.mainTitle.setRightImage(R.drawable.more);
		mainAct.mainTitle.setOnClickRightImageListener(new CommonTopBar.OnClickRightImageListener() {
			@Override
			public void onClickRightImage() {
				// The first tap builds and shows the popup; later taps toggle between dismiss and
				// show.
				if(null == stepCounterFragmenterPopWindow){
					showPop();
				}else{
					if(stepCounterFragmenterPopWindow.isShowing()){
						stepCounterFragmenterPopWindow.dismiss();
					}else{
						stepCounterFragmenterPopWindow.showAsDropDown(mainAct.mainTitle,getScreenWidth(),0);  
					}
				}
				
			}
		});	
	}
	/**
	 * Builds the popup, wires its four menu actions and shows it below the title bar.
	 */
	private void showPop() {
		stepCounterFragmenterPopWindow = new StepCounterFragmenterPopWindow(ct);
		stepCounterFragmenterPopWindow.setStepCounterFragmenterPopWindowClickListener(new StepCounterFragmenterPopWindow.OnStepCounterFragmenterPopWindowClickListener() {
			@Override
			public void onMoreUpload() {
				String tip = getString(R.string.youke_notupload);
				
				// Upload, share and download stop here for a traveler, who gets the tip toast
				// instead.
				boolean isTraveler = isTraveler(tip);
				if(!isTraveler){
					StepHolder stepHolder = (StepHolder) items[0];
					stepHolder.uploadDataImg();
				}
				
			}
			
			@Override
			public void onMoreShare() {
				
				String tip = getString(R.string.youke_notshare);
				boolean isTraveler = isTraveler(tip);
				if(!isTraveler){
					
					final StepHolder stepHolder = (StepHolder) items[0];
					// Vertical offset of the pager below the title bar and dot row, added to the
					// top the holder reports; e.g. heights of 48 and 30 give 78, so a reported top
					// of 10 saves from 88.
					final int toTop = mainAct.mainTitle.getHeight() + step_rg.getHeight();
					stepHolder.getScreentShot(new IGetMainScreenShot() {
						@Override
						public void getMainScreentShot(Bitmap bitmap, int left, int top) {
							String imagePath = CommonUtil.GetandSaveCurrentImage(getActivity(),"/健步121计步截图.png",bitmap,left,toTop+top); 
							// The saved path is also kept on the application object before the
							// share panel opens.
							SoftApplication.softApplication.setScreenImagePath(imagePath);
							ShowShareUtil.showStepCounterShare(ct, false,null,imagePath); 
						}
					});
				}
			}
			
			@Override
			public void onMoreMusic() {
				Bundle extras = new Bundle();
				extras.putBoolean("fromvipuser", false);
				CommonUtil.turnToAct(ct,	MusicPlayActivity.class,extras);
			}

			@Override
			public void onMoreDownload() {
				String tip = getString(R.string.youke_notdownload);
				boolean isTraveler = isTraveler(tip);
				if(!isTraveler){
					CommonUtil.turnToAct(ct, SelectDateActivity.class);
				}
			}
		});
		
		stepCounterFragmenterPopWindow.showAsDropDown(mainAct.mainTitle,getScreenWidth(),0); 
		
	}
	
	/**
	 * Returns true and shows tip as a toast when SoftApplication.userType is -1; otherwise returns
	 * false and shows nothing.
	 */
	private boolean isTraveler(String tip) {
		boolean flag;
		if(SoftApplication.userType == -1){
			customToastDialog(tip);
			flag = true;
		}else{
			flag = false;
		}
		return flag;
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		// Array order fixes the page index: 0 step, 1 week, 2 month, 3 season, 4 year, matching
		// titleItems.
		items = new BaseHolder[]{
				new StepHolder(getActivity()), 
				new WeekHolder(getActivity()),
				new MonthHolder(getActivity()),
				new SeasonHolder(getActivity()),
				new YearHolder(getActivity())
		};
		// Only the first holder gets the GPS view and saved state and is initialized now; the rest
		// wait for onPageSelected.
		items[0].tv_gps = tv_gps;
		items[0].savedInstanceState = mainAct.mSavedInstanceState;
		items[0].initData();
		// Marking it loaded stops onPageSelected from initializing it a second time when page 0 is
		// selected again.
		items[0].isLoadSuccessData = true;
		StepPagerAdapter mAdapter = new StepPagerAdapter();
		step_viewPager.setAdapter(mAdapter);
		step_viewPager.setOffscreenPageLimit(items.length);
		step_viewPager.setOnPageChangeListener(onPageChangeListener);
	}
	
	/**
	 * Keeps the title, the title field and the dot row in sync with the pager, and loads a holder
	 * the first time its page is shown.
	 */
	private LazyViewPager.OnPageChangeListener onPageChangeListener = new LazyViewPager.OnPageChangeListener() {
		public void onPageSelected(int position) {
			
			mainAct.setTitle(titleItems[position]);
			title =titleItems[position];
			step_rg.check(itemRes[position]);
			itemRb[position].setChecked(true);
			// pages other than the first load their data lazily on first selection
			if(!items[position].isLoadSuccessData) {
				items[position].initData();
				items[position].isLoadSuccessData = true;
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		public void onPageScrollStateChanged(int arg0) {
			
		}

	};
	
	/**
	 * Each page is a holder's root view, added to the pager on instantiate and removed on destroy;
	 * the view itself serves as the page key, so isViewFromObject is an identity check.
	 */
	private class StepPagerAdapter extends PagerAdapter {

		public void destroyItem(ViewGroup container, int position, Object object) {
			((LazyViewPager) container).removeView((View) object);
		}

		public int getCount() {
			return items.length;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			View view = items[position].getRootView();
			((LazyViewPager) container).addView(view);
			return view;
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	@Override
	public void dealLogicAfterInitView(View view) {
		
	}
	
	@Override
	public void onDestroy() {
		// Each holder receives the callback before the base fragment handles it, including holders
		// whose data was never loaded.
		for(BaseHolder f : items) {
			f.onDestroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		for(BaseHolder f : items) {
			f.onResume();
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		for(BaseHolder f : items) {
			f.onPause();
		}
		super.onPause();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Re-applies this fragment's title bar only when it becomes visible.
		if(!hidden){
			initTitle();
		}
		super.onHiddenChanged(hidden);
	}
	
	@Override
	protected void onclickEvent(View v) {
		
	}
}
