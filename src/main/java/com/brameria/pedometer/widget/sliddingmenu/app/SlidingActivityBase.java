/*
 * Declares what a screen hosting a SlidingMenu offers: setting the view placed behind the content,
 * reaching the menu, and showing, hiding or toggling it.
 */
package com.brameria.pedometer.widget.sliddingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.brameria.pedometer.widget.sliddingmenu.SlidingMenu;

public interface SlidingActivityBase {
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	public void setBehindContentView(View view);

	public void setBehindContentView(int layoutResID);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean b);

}
