/*
 * Robolectric tests of the settings screen reached from the main menu, the update check and the
 * feedback form, all run against the fake server store that AppTestCase provides. Every test logs
 * in, opens the menu through MenuTest.menuOf, clicks rl_setting and follows the started activity
 * to get a live SettingActivity. Switch checks read the stored flag back through PreferenceUtils
 * and the ImageView's source drawable id. Network-backed flows are polled with waitFor until the
 * UI, a toast or the server store shows the outcome. The helpers only build screens and
 * conditions; the tests make every assertion.
 */
package com.brameria.pedometer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.main.activity.SettingActivity;
import com.brameria.pedometer.main.activity.SuggestBackActivity;
import com.brameria.pedometer.main.dialog.OpenHighAccuracyDialog;
import com.brameria.pedometer.main.dialog.StartOnScreenDialog;
import com.brameria.pedometer.util.PreferenceUtils;

public class SettingTest extends AppTestCase {

	@Test
	public void switchesAreKeptAndTheScreenAndLocationOnesAskFirst() throws Exception {
		SettingActivity setting = open(MenuTest.menuOf(login("zhangwei", "abc123", true)));
		PreferenceUtils prefs = PreferenceUtils.getInstance(setting);
		// For this login auto-login starts on, so the icon shows open. Each click flips the icon
		// and the stored flag together, and two clicks bring the flag back to true.
		assertIcon(setting, R.id.iv_login, R.drawable.open_icon);
		setting.findViewById(R.id.iv_login).performClick();
		assertIcon(setting, R.id.iv_login, R.drawable.close_icon);
		assertFalse(prefs.getIsAutoLogin());
		setting.findViewById(R.id.iv_login).performClick();
		assertTrue(prefs.getIsAutoLogin());

		// turning on asks; cancelled it stays off, confirmed it is on; turning off does not ask
		setting.findViewById(R.id.iv_screen).performClick();
		// getLatestDialog returns the most recently shown dialog, so it must be read right after
		// the click that opens it. StartOnScreenDialog shows its message in the tv_height view.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof StartOnScreenDialog);
		assertEquals("开启后计步过程中无法锁屏，是否开启？", ((TextView) ask.findViewById(R.id.tv_height)).getText().toString());
		// Cancelling leaves both the flag and the icon at off, which shows the switch changes only
		// after confirmation.
		ask.findViewById(R.id.tv_cancle).performClick();
		assertFalse(prefs.getIsScreenOn());
		assertIcon(setting, R.id.iv_screen, R.drawable.close_icon);
		setting.findViewById(R.id.iv_screen).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		assertTrue(prefs.getIsScreenOn());
		assertIcon(setting, R.id.iv_screen, R.drawable.open_icon);
		// Switching off acts straight from the click, with no dialog in between.
		setting.findViewById(R.id.iv_screen).performClick();
		assertFalse(prefs.getIsScreenOn());

		// High accuracy also asks first. The confirm click must dismiss the dialog and store true,
		// and switching back off needs no dialog.
		setting.findViewById(R.id.iv_gps).performClick();
		ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof OpenHighAccuracyDialog);
		ask.findViewById(R.id.tv_ok).performClick();
		assertFalse(ask.isShowing());
		assertTrue(prefs.getIsHightAccuracy());
		assertIcon(setting, R.id.iv_gps, R.drawable.open_icon);
		setting.findViewById(R.id.iv_gps).performClick();
		assertFalse(prefs.getIsHightAccuracy());
		assertIcon(setting, R.id.iv_gps, R.drawable.close_icon);
	}

	@Test
	public void newerVersionIsFlaggedOfferedAndDownloaded() throws Exception {
		// Raising the first stored version record above the installed version (1.0, as the
		// same-version test shows) makes the server report an update. fluentPut returns the
		// JSONObject, so put chains onto it. The content string is the change note.
		server.store.versions.get(0).fluentPut("version", "1.1").put("content", "修复计步问题");
		final MainActivity main = MenuTest.menuOf(login("lina", "abc123", false));
		// once its window has the focus (the system's part), the main screen flags the update in
		// the menu, by the settings entry
		main.onWindowFocusChanged(true);
		// The check runs asynchronously, so the condition is polled until the iv_msg badge inside
		// the rl_setting row turns visible.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.rl_setting).findViewById(R.id.iv_msg).getVisibility() == View.VISIBLE;
			}
		});

		// The settings screen runs its own check and shows its own iv_msg badge, so it is polled
		// again after opening.
		final SettingActivity setting = open(main);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return setting.findViewById(R.id.iv_msg).getVisibility() == View.VISIBLE;
			}
		});
		setting.findViewById(R.id.rl_update).performClick();
		// The offer is a plain AlertDialog whose message carries the server's version number. Its
		// positive button starts the download.
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("可更新至1.1版本", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the download arrives; the installer gets only a package signed like the app, which this one is not
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "安装包校验失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The progress text reads 100%, so the whole download arrived before the package check
		// rejected it.
		assertEquals("100%", ((TextView) setting.findViewById(R.id.num)).getText().toString());
	}

	@Test
	public void sameVersionIsReportedAsTheLatest() throws Exception {
		SettingActivity setting = open(MenuTest.menuOf(login("lina", "abc123", false)));
		// settleRequests lets the pending requests finish, so the badge check sees the settled
		// result and not the initial GONE state. With the store's default version equal to the
		// app's, the badge stays gone and the click reports the version as the latest.
		MenuTest.settleRequests();
		assertEquals(View.GONE, setting.findViewById(R.id.iv_msg).getVisibility());
		setting.findViewById(R.id.rl_update).performClick();
		assertEquals("当前已是最新版本（1.0）", tip());
	}

	@Test
	public void feedbackIsSentWithThePhoneToReplyTo() throws Exception {
		SuggestBackActivity back = feedback();
		((EditText) back.findViewById(R.id.et_content)).setText("希望增加夜间模式");
		((EditText) back.findViewById(R.id.et_number)).setText("13800000002");
		back.findViewById(R.id.bt_submit).performClick();
		// The screen finishes once the server accepts the form. Waiting on isFinishing keeps the
		// store from being read before the request has completed.
		waitFor(finished(back));
		assertEquals("反馈成功", tip());
		JSONObject sent = server.store.feedback.get(0);
		// userId "2" is the stored id of the account that feedback() logs in with.
		assertEquals("2", sent.getString("userId"));
		assertEquals("希望增加夜间模式", sent.getString("content"));
		assertEquals("13800000002", sent.getString("mobile"));
		// Only the prefix is fixed, because the rest of the mark comes from the device.
		assertTrue(sent.getString("mark").startsWith("手机imei:"));
	}

	@Test
	public void feedbackNeedsContentAndMarksAMailContact() throws Exception {
		SuggestBackActivity back = feedback();
		((EditText) back.findViewById(R.id.et_content)).setText("  ");
		back.findViewById(R.id.bt_submit).performClick();
		assertEquals("请输入反馈内容", tip());
		assertTrue(server.store.feedback.isEmpty());

		((EditText) back.findViewById(R.id.et_content)).setText("排行榜加载慢");
		((EditText) back.findViewById(R.id.et_number)).setText("lina@example.com");
		back.findViewById(R.id.bt_submit).performClick();
		waitFor(finished(back));
		// A contact that looks like a mail address is sent in the qq field with a mail prefix. The
		// phone number in the other test goes to mobile instead.
		assertEquals("邮箱:lina@example.com", server.store.feedback.get(0).getString("qq"));
	}

	/**
	 * Each call logs in again and builds a fresh settings screen, then follows the rl_back click
	 * to the feedback activity it started.
	 */
	private SuggestBackActivity feedback() throws Exception {
		SettingActivity setting = open(MenuTest.menuOf(login("lina", "abc123", false)));
		setting.findViewById(R.id.rl_back).performClick();
		return follow(setting);
	}

	/**
	 * The main screen must already show its menu, because the click goes to the rl_setting row
	 * inside it.
	 */
	private static SettingActivity open(MainActivity main) throws Exception {
		main.findViewById(R.id.rl_setting).performClick();
		return follow(main);
	}

	/**
	 * The condition is polled by waitFor. The activity only marks itself finishing here; it is not
	 * destroyed.
	 */
	private static Callable<Boolean> finished(final SuggestBackActivity back) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return back.isFinishing();
			}
		};
	}

	/**
	 * Compares the resource id that the ImageView's current drawable was created from, read
	 * through its Robolectric shadow. This works only for drawables loaded from resources.
	 */
	private static void assertIcon(SettingActivity setting, int view, int drawable) {
		assertEquals(drawable, shadowOf(((ImageView) setting.findViewById(view)).getDrawable()).getCreatedFromResId());
	}
}
