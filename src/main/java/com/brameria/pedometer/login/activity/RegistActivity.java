/*
 * Hosts registration as a stack of fragments in R.id.regist_fragment, starting with
 * RegistFragment01 and passing it the userType read from the launching intent's bundle.
 * openFragment hides the current top fragment and adds a new one, and fList mirrors that stack so
 * onBackPressed can pop it. Once three recorded fragments exist, the top bar and step bar are
 * hidden and back closes the activity. The public popup flags let back presses on the second page
 * close RegistFragment02's popups instead of popping the page.
 */
package com.brameria.pedometer.login.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.login.fragment.RegistFragment01;
import com.brameria.pedometer.login.fragment.RegistFragment02;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册
 */
public class RegistActivity extends BaseActivity  {
	public static final int NORMAL = 0;
	public static final int VIP = 1;

	@ViewInject(R.id.common_top_bar)
	public CommonTopBar commonTopBar;

	private List<Fragment> fList = new ArrayList<Fragment>();

	/**
	 * These are the three step labels. Their order sets the index that changeColorItem uses.
	 */
	private int[] res = new int[] { R.id.regist_tv01, R.id.regist_tv02,
			R.id.regist_tv03 };
	@ViewInject(R.id.ll_select)
	private LinearLayout ll_select;

	private List<TextView> textViewList = new ArrayList<TextView>();
	/**
	 * Stays 0 (ordinary user) when the intent has no bundle.
	 */
	private int userType;// 用户类型
	/**
	 * At stack depth 2, onBackPressed checks these flags and hands the press to RegistFragment02
	 * instead of popping.
	 */
	public boolean isHeightWeightPopWindow_Showing = false,isStepPopWindow_Showing = false;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.regist);
		ViewUtils.inject(this);
		// The list is filled in the same order as res, so changeColorItem's index i highlights the
		// label with id res[i].
		for (int i = 0; i < res.length; i++) {
			textViewList.add((TextView) findViewById(res[i]));
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			userType = bundle.getInt("userType");
		}
	}

	@Override
	public void initView() {

		commonTopBar.setBackGround(R.color.transparent);
		commonTopBar.setTitle(userType == 0 ? "普通用户注册" : "工会会员注册");
	
		Bundle bundle = new Bundle();
		bundle.putInt("userType", userType);
		// This records the first fragment, so the stack size becomes 1 and back falls through to
		// super.
		openFragment(RegistFragment01.class.getName(), true, bundle);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	public void changeColorItem(int index) {
		for (int i = 0; i < res.length; i++) {
			if (i == index) {
				textViewList.get(i).setBackgroundResource(
						R.drawable.reg_current);
			} else {
				textViewList.get(i).setBackgroundResource(R.drawable.reg_common);
			}
		}
	}

	public void openFragment(String fragmentName, boolean isAdd, Bundle bundle) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction bt = fm.beginTransaction();
		Fragment fragment = Fragment.instantiate(RegistActivity.this,
				fragmentName);
		if (fList != null && fList.size() > 0) {
			// Hides the previous top fragment so only the new one is visible.
			bt.hide(fList.get(fList.size() - 1));
		}
		bt.add(R.id.regist_fragment, fragment);

		// With isAdd false, the fragment is shown but not recorded, so back never removes it and
		// the size checks ignore it.
		if (isAdd) {
			fList.add(fragment);
		}
		fragment.setArguments(bundle);
		bt.commit();
		// The third recorded page hides the top bar and the step indicator.
		if (fList != null && fList.size() == 3) {
			commonTopBar.setVisibility(View.GONE);
			ll_select.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction bt = fm.beginTransaction();
		// At size 3, back finishes the activity. At size 2 with no popup open, back removes page
		// two and shows page one, leaving size 1.
		if (fList != null && fList.size() == 3) {
			finish();
		} else if (fList != null && fList.size() > 1) {
			if(fList.size() == 2 && isHeightWeightPopWindow_Showing){
				((RegistFragment02) fList.get(fList.size() - 1)).onBackPressedFromRegist2();
			}else if(fList.size() == 2 && isStepPopWindow_Showing){
				((RegistFragment02) fList.get(fList.size() - 1)).onBackPressedFromRegist2WithStep();
			}else{
			bt.remove(fList.get(fList.size() - 1));
			fList.remove(fList.size() - 1);
			bt.show(fList.get(fList.size() - 1));
			bt.commit();
			}
		} else {
			// With one page or none recorded, back leaves the activity as usual.
			super.onBackPressed();
		}
	}
}
