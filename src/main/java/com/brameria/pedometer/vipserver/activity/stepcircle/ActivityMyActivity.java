/*
 * Shows one of two fragments in the same container, switched by a two-option selector in the top
 * bar. Left shows MyActFragment and right shows JoinActFragment. Fragments the manager already
 * holds are found again by tag; otherwise each one is created and added the first time its side is
 * chosen. Every switch hides both fragments and then shows or adds the chosen one, so only one
 * stays visible.
 */
package com.brameria.pedometer.vipserver.activity.stepcircle;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.vipserver.fragment.JoinActFragment;
import com.brameria.pedometer.vipserver.fragment.MyActFragment;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActivityMyActivity extends BaseActivity implements CommonTopBar.OnClickCenterSelector{
	@ViewInject(R.id.common_top_bar)
	public CommonTopBar common_top_bar;
	private FragmentManager manager;
	public MyActFragment myActFragment;
	public JoinActFragment joinActFragment;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.vipserver_my_activity);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		manager = getSupportFragmentManager();
		// Looking up by the same tags used when adding means fragments kept by the manager after
		// recreation are reused, not added a second time.
		myActFragment = (MyActFragment) manager.findFragmentByTag("myActFragment");
		joinActFragment = (JoinActFragment) manager.findFragmentByTag("joinActFragment");
	}

	@Override
	public void initView() {
		common_top_bar.setRightToGone(true, false);
		common_top_bar.setCenterSelect("发布", "参与");
		common_top_bar.setOnClickCenterSelector(this);
		// Marks the left option and shows its fragment here. dealLogicAfterInitView then runs the
		// left selection again through onClickCenterSelector(0).
		common_top_bar.clickCenterLeft();
		showLeft();
	}

	@Override
	public void dealLogicAfterInitView() {
		onClickCenterSelector(0);
	}

	@Override
	public void onClickEvent(View v) {

	}
	/**
	 * Each hide is its own transaction, and fragments that are null or not yet added are skipped.
	 */
	private void hideFagment(){
		if(myActFragment != null && myActFragment.isAdded()){
			manager.beginTransaction().hide(myActFragment).commit();
		}
		if(joinActFragment != null && joinActFragment.isAdded()){
			manager.beginTransaction().hide(joinActFragment).commit();
		}
	}

	@Override
	public void onClickCenterSelector(int position) {
		// Both are hidden before one is shown. Positions other than 0 and 1 leave both hidden.
		hideFagment();
		switch (position) {
		case 0:
			showLeft();
			break;
		case 1:
			showRight();
			break;
		default:
			break;
		}
	}

	private void showRight() {
		// On first use the fragment is added under the tag that dealLogicBeforeInitView looks up.
		// After that, the same instance is only shown again.
		if (joinActFragment == null) {
			joinActFragment = new JoinActFragment();
			if (!joinActFragment.isAdded()) {
				manager.beginTransaction()
						.add(R.id.ll_containe, joinActFragment, "joinActFragment").commit();
			}
		} else {
			manager.beginTransaction().show(joinActFragment).commit();
		}
	}


	private void showLeft() {
		if (myActFragment == null) {
			myActFragment = new MyActFragment();
			if (!myActFragment.isAdded()) {
				manager.beginTransaction()
						.add(R.id.ll_containe, myActFragment, "myActFragment").commit();
			}
		} else {
			manager.beginTransaction().show(myActFragment).commit();
		}
	}
}
