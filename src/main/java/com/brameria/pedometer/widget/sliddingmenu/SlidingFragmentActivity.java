package com.brameria.pedometer.widget.sliddingmenu;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.brameria.pedometer.widget.sliddingmenu.app.SlidingActivityBase;

/**
 * FragmentActivity whose content view sits above a behind (menu) view in a SlidingMenu.
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {
	private SlidingMenu mSlidingMenu;
	/** true: the whole window, title bar included, slides; false: only the content view */
	private boolean mSlidingActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	/**
	 * Puts the SlidingMenu between the window and the view set by setContentView, before the
	 * fragments look for their containers (in the behind view too).
	 */
	@Override
	protected void onStart() {
		if (mSlidingMenu.getParent() == null) {
			attach();
		}
		super.onStart();
	}

	private void attach() {
		ViewGroup parent = mSlidingActionBar ? (ViewGroup) getWindow().getDecorView()
				: (ViewGroup) findViewById(android.R.id.content);
		View above = parent.getChildAt(0);
		if (above == null) {
			return;
		}
		if (above.getBackground() == null) {
			TypedArray a = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
			above.setBackgroundResource(a.getResourceId(0, 0));
			a.recycle();
		}
		parent.removeView(above);
		mSlidingMenu.setContent(above);
		parent.addView(mSlidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		mSlidingMenu.setMenu(view, layoutParams);
	}

	@Override
	public void setBehindContentView(View view) {
		setBehindContentView(view, null);
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	/** there is one behind view; with the menu set to the right-hand side it is the secondary menu */
	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showMenu();
	}

	/** takes effect when called in onCreate, before the menu is put in place */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
		mSlidingActionBar = b;
	}
}
