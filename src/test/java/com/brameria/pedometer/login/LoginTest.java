/*
 * Robolectric tests for login, registration, password reset, the first-login guide, guest mode,
 * update checks, leaving the app and push messages. A test builds MainActivity, follows it to the
 * login screen it starts, works that screen, and then asserts on server.store (users, records,
 * captchas, versions), on the credentials in PreferenceUtils ("username", "pwd", "type"), on the
 * "jpush" preferences and on SoftApplication's user state. submit and expectTip type into fields,
 * click and wait for a tip; alert, popup and tap handle system dialogs and the wheel pop windows.
 * Several helpers are static and package-visible so other tests can reuse them.
 */
package com.brameria.pedometer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.spfs.SharedPrefHelper;
import com.brameria.pedometer.login.activity.ForgetPasswordActicity;
import com.brameria.pedometer.login.activity.LoginActivity;
import com.brameria.pedometer.login.activity.LoginActivityForNormal;
import com.brameria.pedometer.login.activity.RegistActivity;
import com.brameria.pedometer.main.activity.FirstLoginActivity;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.main.dialog.LogoutDialog;
import com.brameria.pedometer.main.dialog.VipCardDialog;
import com.brameria.pedometer.util.CrcUtil;
import com.brameria.pedometer.util.PreferenceUtils;

import cn.jpush.android.api.JPushInterface;

public class LoginTest extends AppTestCase {

	@Test
	public void memberLogsInAndReachesTheMainScreen() throws Exception {
		MainActivity main = login("zhangwei", "abc123", true);
		assertEquals("1", SoftApplication.softApplication.getUserInfo().uid);
		// A member's session type is 1, a normal user's 0 and a guest's -1.
		assertEquals(1, SoftApplication.userType);
	}

	@Test
	public void startWithACachedUserLogsInAgainSilently() throws Exception {
		prefs().putString("username", "lina");
		prefs().putString("pwd", "abc123");
		prefs().putString("type", "0");
		// Stored credentials plus a saved user let startup log in again without showing a login
		// screen.
		SharedPrefHelper.getInstance().saveUser("{\"errCode\":0,\"user\":{\"uid\":\"2\",\"type\":0}}");
		hostStepService();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity's first start after the silent login is the first-login guide checked
		// below.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		// A login time on the server shows that a new login request was made, not just a reuse of
		// the cached user.
		assertTrue(user("uid", "2").getString("login_time") != null);
		assertFalse(main.isFinishing());
		// The cached JSON holds no mobile, so this value must come from the server's user record.
		assertEquals("13800000002", SoftApplication.softApplication.getUserInfo().mobile);
		assertEquals(0, SoftApplication.userType);
		assertEquals(FirstLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void normalUserLoginIsSavedAndRepeatedAtTheNextStart() throws Exception {
		MainActivity main = login("lina", "abc123", false);
		assertEquals("lina", prefs().getString("username"));
		assertEquals("abc123", prefs().getString("pwd"));
		assertEquals("0", prefs().getString("type"));
		// The alias is computed from "username-imei" with the same hash the app uses, then
		// compared with what the server stored.
		String alias = CrcUtil.getMD5Pwd("lina-" + SoftApplication.softApplication.getAppInfo().imei);
		assertEquals(alias, user("uid", "2").getString("alias"));
		// The push alias is "uid_" plus the alias, cut to 32 characters; with a 32-character
		// digest, "2_" plus the digest is 34 characters, so the last two are dropped.
		assertEquals(("2_" + alias).substring(0, 32), push().getString("alias", null));
		assertEquals(Collections.singleton("2"), push().getStringSet("tags", null));
		// leaves with the back key without syncing; the credentials stay
		main.onBackPressed();
		// The first dialog declines the sync and the dialog that follows confirms quitting.
		click(ShadowDialog.getLatestDialog(), R.id.tv_cancle);
		click(ShadowDialog.getLatestDialog(), R.id.tv_ok);
		assertTrue(main.isFinishing());
		// Quitting clears the push alias but leaves the saved credentials.
		assertEquals("", push().getString("alias", null));

		// With normal-user credentials saved, the next start shows LoginActivityForNormal, which
		// logs in by itself and finishes.
		final LoginActivityForNormal screen = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
		waitFor(() -> screen.isFinishing());
		assertEquals("lina", SoftApplication.softApplication.getUserInfo().username);
		assertFalse(push().getBoolean("stopped", true));
		hostStepService();
		assertTrue(follow(screen) instanceof MainActivity);
	}

	@Test
	public void loginChecksTheInputAndTheAnswerAndLinksTheTwoScreens() throws Exception {
		LoginActivity vip = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
		submit(vip, R.id.login_bt_login, "用户名不能为空");
		// Fields keep their text between submit calls, which set only the pairs passed, so the
		// checks build up: here the name is set and the empty password is reported.
		submit(vip, R.id.login_bt_login, "密码不能为空", R.id.login_et_uname, "lina");
		submit(vip, R.id.login_bt_login, "密码格式不正确", R.id.login_et_psw, "abc");
		submit(vip, R.id.login_bt_login, "用户名或密码错误", R.id.login_et_psw, "abc124");
		// Name and password are now a valid normal user's, but the member login turns away
		// non-members and stays open.
		submit(vip, R.id.login_bt_login, "您还不是工会会员，请切换至普通用户登录", R.id.login_et_psw, "abc123");
		assertFalse(vip.isFinishing());

		click(vip, R.id.login_switchToNormal);
		LoginActivityForNormal normal = follow(vip);
		assertTrue(vip.isFinishing());
		assertTrue(shown(normal).contains("切换至工会会员登录 >"));
		prefs().putString("username", "lina");
		submit(normal, R.id.login_bt_login, "用户名或密码错误", R.id.login_et_uname, "lina", R.id.login_et_psw, "abc999");
		// A failed normal-user login clears the saved username.
		assertEquals("", prefs().getString("username"));
		click(normal, R.id.login_switchToNormal);
		assertTrue(follow(normal) instanceof LoginActivity);
	}

	@Test
	public void normalUserRegistersInThreeSteps() throws Exception {
		final RegistActivity reg = openRegistration(false);
		set(reg, R.id.et_nickName, "xiaoming");
		set(reg, R.id.et_password, "pass99");
		click(reg, R.id.btn_nextStep);
		// Step two is built only after step one passes, so the test waits for its phone field.
		waitFor(() -> reg.findViewById(R.id.regist_et_phone) != null);
		assertEquals(View.GONE, reg.findViewById(R.id.regist_rl_username).getVisibility());
		click(reg, R.id.regist_et_sex);
		fillProfile(reg, "13900000009");
		// After a captcha is requested, the button counts down and stays disabled.
		assertFalse(reg.findViewById(R.id.regist_btn_getcode).isEnabled());
		assertTrue(text(reg, R.id.regist_btn_getcode).startsWith("重新获取("));
		// 1985-01-01 is the picker's default date; two rows down on each wheel give 102cm/32kg and
		// 60cm.
		assertEquals(Arrays.asList("男", "1985-01-01", "102cm/32kg", "60cm"), Arrays.asList(text(reg, R.id.regist_et_sex),
				text(reg, R.id.regist_et_birthday), text(reg, R.id.regist_et_weight), text(reg, R.id.regist_et_step)));
		click(reg, R.id.regist_btn_finish);
		waitFor(() -> reg.findViewById(R.id.tv_int) != null);
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("注册成功", ((TextView) result.findViewById(R.id.tv_msg)).getText().toString());
		click(result, R.id.tv_ok);
		JSONObject u = user("username", "xiaoming");
		// All stored fields are joined with "|" for one comparison: sex 0 for 男, type 0 for a
		// normal user, and the password stored as its hash.
		assertEquals("13900000009|1985-01-01|0|102|32|60|0|" + CrcUtil.getMD5Pwd("pass99"), u.getString("mobile") + "|" + u.getString("brithday")
				+ "|" + u.get("sex") + "|" + u.get("height") + "|" + u.get("weight") + "|" + u.get("step") + "|" + u.get("type") + "|" + u.get("pwd"));

		// tv_int exists only after a successful registration; tapping it logs the new user in and
		// finishes registration.
		click(reg, R.id.tv_int);
		waitFor(() -> reg.isFinishing());
		hostStepService();
		assertTrue(follow(reg) instanceof MainActivity);
		assertEquals(u.getString("uid"), SoftApplication.softApplication.getUserInfo().uid);
		assertEquals(0, SoftApplication.userType);
	}

	@Test
	public void memberRegistersWithIdCardAndRealName() throws Exception {
		final RegistActivity reg = openRegistration(true);
		click(reg, R.id.regist_rb02);
		// Choosing the ID-card option relabels the first field.
		assertEquals("身份证号码：", text(reg, R.id.tag1));
		set(reg, R.id.et_cardNo, "110102199003122340");
		set(reg, R.id.et_realName, "李强");
		set(reg, R.id.et_password, "pass99");
		click(reg, R.id.btn_nextStep);
		waitFor(() -> reg.findViewById(R.id.regist_et_phone) != null);
		set(reg, R.id.regist_et_nickName, "liqiang");
		fillProfile(reg, "13900000008");
		click(reg, R.id.regist_btn_finish);
		waitFor(() -> reg.findViewById(R.id.tv_int) != null);
		assertEquals("注册成功，您已成为工会会员用户", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
		JSONObject u = user("username", "liqiang");
		// type 1 marks a member, and the ID number and real name are stored as entered.
		assertEquals("1|李强|110102199003122340", u.get("type") + "|" + u.get("realname") + "|" + u.get("idcard"));
		click(reg, R.id.tv_int);
		waitFor(() -> reg.isFinishing());
		assertEquals(1, SoftApplication.userType);
		assertEquals("liqiang", SoftApplication.softApplication.getUserInfo().username);
	}

	@Test
	public void normalAccountUpgradesToMemberInStepTwo() throws Exception {
		final RegistActivity reg = openRegistration(true);
		set(reg, R.id.et_cardNo, "6217000000000004");
		set(reg, R.id.et_realName, "赵敏");
		set(reg, R.id.et_password, "pass99");
		click(reg, R.id.btn_nextStep);
		waitFor(() -> reg.findViewById(R.id.regist_et_phone) != null);
		set(reg, R.id.regist_et_nickName, "zhaomin");
		set(reg, R.id.regist_et_phone, "13800000002");
		click(reg, R.id.regist_btn_getcode);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd) != null);
		final Dialog upgrade = ShadowDialog.getLatestDialog();
		((EditText) upgrade.findViewById(R.id.et_pwd)).setText("abc12");
		click(upgrade, R.id.tv_ok);
		// abc12 has five characters and fails the format check before any request is sent; abc124
		// then fails on the server, and abc123 matches.
		expectTip("密码格式不正确");
		((EditText) upgrade.findViewById(R.id.et_pwd)).setText("abc124");
		click(upgrade, R.id.tv_ok);
		expectTip("密码错误");
		((EditText) upgrade.findViewById(R.id.et_pwd)).setText("abc123");
		click(upgrade, R.id.tv_ok);
		expectTip("获取验证码成功");
		assertFalse(upgrade.isShowing());
		// null skips the phone and the captcha request, which the upgrade dialog has already done.
		fillProfile(reg, null);
		click(reg, R.id.regist_btn_finish);
		waitFor(() -> reg.findViewById(R.id.tv_int) != null);
		// The upgrade rewrites uid 2 in place instead of creating a new user.
		JSONObject u = user("uid", "2");
		assertEquals("zhaomin|1|6217000000000004|赵敏|" + CrcUtil.getMD5Pwd("pass99"),
				u.get("username") + "|" + u.get("type") + "|" + u.get("vipcard") + "|" + u.get("realname") + "|" + u.get("pwd"));
	}

	@Test
	public void registrationChecksTheIdentity() throws Exception {
		final RegistActivity reg = openRegistration(true);
		submit(reg, R.id.btn_nextStep, "卡号不能为空");
		submit(reg, R.id.btn_nextStep, "请输入正确的京卡卡号", R.id.et_cardNo, "6217", R.id.et_realName, "李强");
		submit(reg, R.id.btn_nextStep, "密码不能为空", R.id.et_cardNo, "6217000000000002");
		set(reg, R.id.et_realName, "李四");
		set(reg, R.id.et_password, "pass99");
		click(reg, R.id.btn_nextStep);
		// This card and name do not belong to a member, so the app offers normal-user
		// registration.
		AlertDialog offer = alert("经验证您还不是工会会员，点击确定进入普通用户注册界面");
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, reg.findViewById(R.id.regist_rl_nick).getVisibility());
		assertEquals(View.GONE, reg.findViewById(R.id.regist_rl_card).getVisibility());
		// Switching to normal registration clears the password that was typed.
		assertEquals("", text(reg, R.id.et_password));

		submit(reg, R.id.btn_nextStep, "用户名不能为纯数字", R.id.et_password, "pass99", R.id.et_nickName, "12345");
		submit(reg, R.id.btn_nextStep, "该用户名已存在", R.id.et_nickName, "lina");
		// Both name checks stop at step one, so the phone field is never built.
		assertNull(reg.findViewById(R.id.regist_et_phone));
	}

	@Test
	public void registrationChecksThePhoneTheCaptchaAndTheBirthday() throws Exception {
		final RegistActivity reg = openRegistration(false);
		set(reg, R.id.et_nickName, "xiaoming");
		set(reg, R.id.et_password, "pass99");
		click(reg, R.id.btn_nextStep);
		waitFor(() -> reg.findViewById(R.id.regist_et_phone) != null);
		submit(reg, R.id.regist_btn_getcode, "手机号格式不正确", R.id.regist_et_phone, "12345");
		submit(reg, R.id.regist_btn_getcode, "该手机号已注册", R.id.regist_et_phone, "13800000001");
		click(reg, R.id.regist_et_birthday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// January 1 of next year is always after today.
		picker.updateDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		expectTip("日期选择不能超过当天");
		assertEquals("", text(reg, R.id.regist_et_birthday));
		fillProfile(reg, "13900000009");
		// The correct captcha is replaced with 000000, so the check fails on the code.
		submit(reg, R.id.regist_btn_finish, "验证码错误", R.id.regist_et_code, "000000");
		// A rejected step two creates no user.
		assertNull(user("username", "xiaoming"));
	}

	@Test
	public void forgottenPasswordIsResetWithACaptcha() throws Exception {
		LoginActivity login = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
		click(login, R.id.login_tv_forget);
		final ForgetPasswordActicity reset = follow(login);
		submit(reset, R.id.btn_getcode, "获取验证码成功", R.id.et_phone, "13800000002");
		assertFalse(reset.findViewById(R.id.btn_getcode).isEnabled());
		set(reset, R.id.et_code, server.store.captchas.get("13800000002"));
		set(reset, R.id.et_password, "newpw1");
		set(reset, R.id.et_repassword, "newpw1");
		click(reset, R.id.btn_ok);
		// The success dialog carries its message in tv_height, as the app's other message dialogs
		// do.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_height) != null);
		assertEquals(CrcUtil.getMD5Pwd("newpw1"), user("uid", "2").getString("pwd"));
		click(ShadowDialog.getLatestDialog(), R.id.tv_ok);
		assertTrue(reset.isFinishing());
	}

	@Test
	public void passwordResetChecksItsFields() throws Exception {
		LoginActivity login = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
		click(login, R.id.login_tv_forget);
		ForgetPasswordActicity reset = follow(login);
		submit(reset, R.id.btn_getcode, "该手机号尚未注册", R.id.et_phone, "13900000001");
		submit(reset, R.id.btn_ok, "验证码不能为空", R.id.et_phone, "13800000002");
		submit(reset, R.id.btn_ok, "两次输入的密码不一致", R.id.et_code, "123456", R.id.et_password, "newpw1", R.id.et_repassword, "newpw2");
		submit(reset, R.id.btn_ok, "验证码错误", R.id.et_repassword, "newpw1");
		// Every reset attempt failed, so the password hash is unchanged.
		assertEquals(CrcUtil.getMD5Pwd("abc123"), user("uid", "2").getString("pwd"));
	}

	@Test
	public void guideFollowsTheFirstLoginOnly() throws Exception {
		MainActivity main = login("wangfang", "abc123", true);
		FirstLoginActivity guide = follow(main);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Four pages; "next" on each of the first three moves on one, and a one-second idle lets
		// the scroll settle.
		assertEquals(4, pager.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			page(pager, i).findViewById(R.id.next).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(i + 1, pager.getCurrentItem());
		}
		assertFalse(guide.isFinishing());
		// "next" on the last page finishes the guide.
		page(pager, 3).findViewById(R.id.next).performClick();
		assertTrue(guide.isFinishing());
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A second start for the same user shows no guide.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void guestEntersAndIsSentToRegistrationForRankAndService() throws Exception {
		LoginActivity login = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
		click(login, R.id.login_switchToNone);
		assertTrue(login.isFinishing());
		hostStepService();
		MainActivity main = follow(login);
		// Entering without an account sets the guest type -1.
		assertEquals(-1, SoftApplication.userType);
		assertTrue(shown(main).contains("计步"));
		// The top of the slide menu is hidden for guests.
		assertEquals(View.GONE, main.getSlidingMenu().findViewById(R.id.menu_tl_top).getVisibility());
		assertTrue(follow(main) instanceof FirstLoginActivity);
		click(main, R.id.rb_tab_rank);
		// The rank tab sends a guest to a screen offering normal-user registration.
		assertTrue(shown(follow(main)).contains("普通用户注册"));
		click(main, R.id.rb_tab_service);
		assertTrue(follow(main) instanceof RegistActivity);
		// a guest leaves through the plain exit dialog
		main.onBackPressed();
		AlertDialog exit = alert("您要退出程序吗？");
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		// Quitting resets the session type to -2.
		assertEquals(-2, SoftApplication.userType);
	}

	@Test
	public void forcedUpdateHoldsBackAutoLoginAndAnOptionalOneIsFlagged() throws Exception {
		prefs().putString("username", "zhangwei");
		prefs().putString("pwd", "abc123");
		prefs().putString("type", "1");
		// The store's own version object is changed, so the later put on version changes what the
		// server returns.
		JSONObject version = server.store.versions.get(0).fluentPut("version", "9.0").fluentPut("update_type", 1);
		LoginActivity login = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
		AlertDialog update = alert("程序更新提示");
		assertEquals("首个版本", shadowOf(update).getMessage().toString());
		// While the forced update is on screen, the saved credentials are not used to log in.
		assertNull(user("uid", "1").getString("login_time"));
		update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());

		// update_type 0 makes the update optional, so the automatic login goes ahead.
		version.put("update_type", 0);
		final LoginActivity again = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
		waitFor(() -> again.isFinishing());
		hostStepService();
		MainActivity main = follow(again);
		assertFalse(SoftApplication.softApplication.updateMessage);
		// Window focus starts the check that sets updateMessage once the optional update is found.
		main.onWindowFocusChanged(true);
		waitFor(() -> SoftApplication.softApplication.updateMessage);
	}

	@Test
	public void backKeySyncsTheDayAndQuits() throws Exception {
		MainActivity main = login("lina", "abc123", false);
		main.onBackPressed();
		final Dialog upload = ShadowDialog.getLatestDialog();
		// The first OK starts the sync; the same dialog then asks whether to quit, and the second
		// OK quits.
		click(upload, R.id.tv_ok);
		final TextView message = (TextView) upload.findViewById(R.id.tv_height);
		waitFor(() -> "同步完成,是否退出应用".equals(message.getText().toString()));
		JSONObject record = record("2");
		assertEquals(SoftApplication.softApplication.getAlias(), record.getString("alias"));
		click(upload, R.id.tv_ok);
		assertTrue(main.isFinishing());
		assertEquals(-2, SoftApplication.userType);
		// Quitting clears the saved user, the push alias and push delivery.
		assertEquals("", SharedPrefHelper.getInstance().getUser());
		assertEquals("", push().getString("alias", null));
		assertTrue(push().getBoolean("stopped", false));
	}

	@Test
	public void menuSafeExitSyncsAndForgetsTheCredentials() throws Exception {
		final MainActivity main = login("lina", "abc123", false);
		ListView menu = (ListView) main.getSlidingMenu().findViewById(R.id.menu_list);
		// Menu position 3 is the safe exit; its label is checked before it is tapped.
		assertEquals("安全退出", ((TextView) menu.getAdapter().getView(3, null, menu).findViewById(R.id.menu_item_tv)).getText().toString());
		menu.performItemClick(null, 3, 3);
		click(ShadowDialog.getLatestDialog(), R.id.tv_ok);
		waitFor(() -> main.isFinishing());
		assertTrue(record("2") != null);
		assertEquals("", prefs().getString("username"));
		assertEquals("", prefs().getString("pwd"));
		assertEquals("", push().getString("alias", null));
	}

	@Test
	public void loginElsewhereOffersToLogInAgainOrToQuit() throws Exception {
		MainActivity main = login("wangfang", "abc123", true);
		// Discards the guide's start, so the next queued start is the one the push message causes.
		shadowOf(main).getNextStartedActivity();
		pushed(JPushInterface.ACTION_MESSAGE_RECEIVED, new Bundle());
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Logging in again keeps the saved username.
		click(logoutDialog(), R.id.tv_ok);
		assertTrue(follow(main) instanceof LoginActivity);
		assertEquals("wangfang", prefs().getString("username"));

		pushed(JPushInterface.ACTION_MESSAGE_RECEIVED, new Bundle());
		// Choosing to quit instead clears the credentials and the push alias.
		click(logoutDialog(), R.id.tv_cancle);
		assertTrue(main.isFinishing());
		assertEquals("", prefs().getString("username"));
		assertEquals("", push().getString("alias", null));
	}

	@Test
	public void pushNotificationShowsItsText() throws Exception {
		login("wangfang", "abc123", true);
		Bundle extras = new Bundle();
		extras.putString(JPushInterface.EXTRA_ALERT, "您的会员卡已激活");
		pushed(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras);
		Dialog card = ShadowDialog.getLatestDialog();
		assertTrue(card instanceof VipCardDialog && card.isShowing());
		assertEquals("您的会员卡已激活", ((TextView) card.findViewById(R.id.tv_height)).getText().toString());
	}

	/** The push service's broadcast to the app, as JPush sends it. */
	static void pushed(String action, Bundle extras) {
		Context app = RuntimeEnvironment.getApplication();
		// The category and package match what the push library sends; setPackage limits delivery
		// to the app's own receivers, and the idle runs them.
		app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName()).putExtras(extras));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The logout dialog on screen (the start's important message may have opened after it). */
	static Dialog logoutDialog() {
		// Every shown dialog is scanned, because the latest one may be a different dialog.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof LogoutDialog && d.isShowing())
				return d;
		throw new AssertionError("no logout dialog");
	}

	/** Today's step record the server keeps for the user. */
	JSONObject record(String uid) {
		for (JSONObject r : server.store.records)
			if (uid.equals(r.getString("uid")) && LocalDate.now().toString().equals(r.getString("date")))
				return r;
		return null;
	}

	/** The guide's page at the position (pages lie side by side, a pager's width apart). */
	static View page(ViewPager pager, int position) {
		// A page is found by its left edge, position × pager width; a page that is not laid out
		// throws.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == position * pager.getWidth())
				return pager.getChildAt(i);
		throw new AssertionError("no page " + position);
	}

	/** Opens registration from the login screen of members or of normal users. */
	static RegistActivity openRegistration(boolean member) throws Exception {
		Activity screen = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
		// Normal users register from their own login screen, reached through the switch link.
		if (!member) {
			click(screen, R.id.login_switchToNormal);
			screen = follow(screen);
		}
		click(screen, R.id.login_bt_register);
		return follow(screen);
	}

	/**
	 * Step two: the phone (null: its captcha was asked for already) with the captcha the server sent,
	 * the birthday the picker offers, height/weight and step length each two rows down the wheels.
	 */
	void fillProfile(RegistActivity reg, String phone) throws Exception {
		if (phone != null) {
			set(reg, R.id.regist_et_phone, phone);
			submit(reg, R.id.regist_btn_getcode, "获取验证码成功");
		}
		set(reg, R.id.regist_et_code, server.store.captchas.get(text(reg, R.id.regist_et_phone)));
		click(reg, R.id.regist_et_birthday);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(reg, R.id.regist_et_weight);
		View pop = popup();
		tap((ViewGroup) pop.findViewById(R.id.wheel_height), 2);
		tap((ViewGroup) pop.findViewById(R.id.wheel_weight), 2);
		pop.findViewById(R.id.bt_ok).performClick();
		click(reg, R.id.regist_et_step);
		pop = popup();
		tap((ViewGroup) pop.findViewById(R.id.wheel_steplength), 2);
		pop.findViewById(R.id.bt_ok).performClick();
	}

	static View popup() {
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Idling before returning lets the pop window's views lay out, so the wheels have sizes to
		// tap.
		shadowOf(Looper.getMainLooper()).idle();
		return pw.getContentView();
	}

	static PreferenceUtils prefs() {
		return PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
	}

	static SharedPreferences push() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	JSONObject user(String key, String value) {
		for (JSONObject u : server.store.users)
			if (value.equals(u.getString(key)))
				return u;
		return null;
	}

	static void expectTip(String text) throws Exception {
		try {
			// waitFor throws an AssertionError when it times out; repeating the check as
			// assertEquals reports the expected and the actual tip.
			waitFor(() -> text.equals(tip()));
		} catch (AssertionError e) {
			assertEquals(text, tip());
		}
	}

	/** Waits for the system dialog with the title. */
	static AlertDialog alert(String title) throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types the texts into the fields (id, text pairs), taps the button and expects the tip. */
	static void submit(Activity a, int button, String tip, Object... fields) throws Exception {
		// fields holds id and text pairs; an odd count throws ArrayIndexOutOfBoundsException, and
		// a wrong type throws ClassCastException.
		for (int i = 0; i < fields.length; i += 2)
			set(a, (Integer) fields[i], (String) fields[i + 1]);
		click(a, button);
		expectTip(tip);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
	}

	static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the wheel the given number of rows below its centre and lets it settle. */
	static void tap(ViewGroup wheel, int rows) {
		// y is the centre plus rows whole rows, taking the first child's height as the row height:
		// a 300-pixel wheel with 50-pixel rows and rows = 2 gives 150 + 100 = 250.
		float y = wheel.getHeight() / 2f + rows * wheel.getChildAt(0).getHeight();
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The release comes 50 ms after the press at the same point, so the wheel sees a tap and
		// not a drag or fling.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static List<String> shown(Activity a) {
		List<String> t = new ArrayList<String>();
		texts(a.getWindow().getDecorView(), t);
		return t;
	}
}
