package com.brameria.pedometer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.importantevents.activity.ActivityWalkEventsList;
import com.brameria.pedometer.integraldetail.activity.IntegralDetailActivity;
import com.brameria.pedometer.login.activity.RegistActivity;
import com.brameria.pedometer.main.activity.HelpActivity;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.main.activity.SettingActivity;
import com.brameria.pedometer.main.activity.VisitorTwoDimensionActivity;
import com.brameria.pedometer.main.activity.messagecenter.MessageCenterActivity;
import com.brameria.pedometer.mine.activity.PersonInfoActivity;
import com.brameria.pedometer.util.PreferenceUtils;
import com.brameria.pedometer.vipserver.activity.award.DailyTaskActivity;
import com.brameria.pedometer.walkcard.activity.WalkCircleCard;
import com.brameria.pedometer.widget.sliddingmenu.SlidingMenu;

public class MenuTest extends AppTestCase {

	/** Runs the main looper for a second, so the replies still under way arrive. */
	@Test
	public void mainScreenTextsStayReadable() throws Exception {
		MainActivity main = menuOf(login("zhangwei", "abc123", true));
		waitFor(textIs(main, R.id.menu_tv_score, "7积分"));
		// each tab's label fits under its icon within the tab bar
		for (int id : new int[] { R.id.rb_tab_step, R.id.rb_tab_health, R.id.rb_tab_rank, R.id.rb_tab_service }) {
			TextView tab = (TextView) main.findViewById(id);
			assertTrue(tab.getCompoundPaddingTop() + tab.getLineHeight() + tab.getCompoundPaddingBottom() <= tab.getHeight());
		}
		// the name on the menu's head stays clear of 获取积分
		Rect name = new Rect(), getScore = new Rect();
		main.findViewById(R.id.menu_tv_name).getHitRect(name);
		main.findViewById(R.id.menu_tv_getScore).getHitRect(getScore);
		assertFalse(Rect.intersects(name, getScore));
	}

	static void settleRequests() throws Exception {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void memberMenuOpensByHeadAndSwipeShowsScoreAndOpensEachItem() throws Exception {
		final MainActivity main = menuOf(login("zhangwei", "abc123", true));
		// the score is what the server sums from zhangwei's stored days: 2 + 4 + 1 + 0
		waitFor(textIs(main, R.id.menu_tv_score, "7积分"));
		assertEquals("zhangwei", ((TextView) main.findViewById(R.id.menu_tv_name)).getText().toString());

		main.mainTitle.findViewById(R.id.ll_left_img).performClick();
		settle();
		assertTrue(menuShown(main));
		// a tap on the content left in view closes it, a swipe from the left edge opens it again
		swipe(main, 300, 300);
		settle();
		assertFalse(menuShown(main));
		swipe(main, 5, 300);
		settle();
		assertTrue(menuShown(main));

		Class<?>[] rows = { MessageCenterActivity.class, IntegralDetailActivity.class, WalkCircleCard.class,
				VisitorTwoDimensionActivity.class, ActivityWalkEventsList.class };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i].getName(), opened(main, row(main, i)));
		}
		int[] others = { R.id.menu_civ_head, R.id.menu_tv_getScore, R.id.rl_setting, R.id.rl_help };
		Class<?>[] screens = { PersonInfoActivity.class, DailyTaskActivity.class, SettingActivity.class, HelpActivity.class };
		for (int i = 0; i < others.length; i++) {
			assertEquals(screens[i].getName(), opened(main, main.findViewById(others[i])));
		}

		// safe exit: the upload question, then the app quits and forgets the login
		row(main, 5).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.tv_cancle).performClick();
		assertTrue(main.isFinishing());
		assertEquals(-2, SoftApplication.userType);
		assertEquals("", PreferenceUtils.getInstance(main).getString("username"));
	}

	@Test
	public void normalUserAndGuestGetTheirOwnMenus() throws Exception {
		MainActivity main = menuOf(login("lina", "abc123", false));
		waitFor(textIs(main, R.id.menu_tv_score, "1积分"));
		ListView list = (ListView) main.findViewById(R.id.menu_list);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(VisitorTwoDimensionActivity.class.getName(), opened(main, row(main, 2)));
		row(main, 3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
		assertTrue(main.isFinishing());

		// a guest has no profile head and is sent to registration by the entries that need an account
		Activity login = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
		login.findViewById(R.id.login_switchToNone).performClick();
		MainActivity guest = menuOf((MainActivity) follow(login));
		assertEquals(View.GONE, guest.findViewById(R.id.menu_tl_top).getVisibility());
		// opening the menu asks the server for no messages without an account
		guest.mainTitle.findViewById(R.id.ll_left_img).performClick();
		settle();
		assertTrue(menuShown(guest));
		assertEquals(RegistActivity.class.getName(), opened(guest, row(guest, 0)));
		assertEquals(RegistActivity.class.getName(), opened(guest, row(guest, 2)));
		assertNull(shadowOf(guest).getNextStartedActivity());
		// a guest quits at once, with nothing to upload
		row(guest, 3).performClick();
		assertTrue(guest.isFinishing());
		assertEquals(-2, SoftApplication.userType);
	}

	/** Waits until the main screen has put its menu fragment in place; drops the first-launch guide it opened. */
	static MainActivity menuOf(final MainActivity main) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.menu_list) != null
						&& ((ListView) main.findViewById(R.id.menu_list)).getAdapter() != null;
			}
		});
		shadowOf(main).getNextStartedActivity();
		return main;
	}

	static Callable<Boolean> textIs(final Activity a, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) a.findViewById(id)).getText().toString());
			}
		};
	}

	/** A menu row as the list's adapter binds it; a click on it goes through the list. */
	static View row(MainActivity main, final int position) {
		final ListView list = (ListView) main.findViewById(R.id.menu_list);
		final View v = list.getAdapter().getView(position, null, list);
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				list.performItemClick(view, position, position);
			}
		});
		return v;
	}

	static String opened(Activity from, View v) {
		v.performClick();
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	static boolean menuShown(MainActivity main) {
		SlidingMenu menu = main.getSlidingMenu();
		return menu.getChildAt(1).getTranslationX() > 0;
	}

	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** A finger put down at x and moved to the right to x = to (no move: a tap). */
	static void swipe(MainActivity main, float x, float to) {
		View root = main.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
		for (int i = 1; i <= 5; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x + (to - x) * i / 5, 200, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, to, 200, 0));
	}
}
