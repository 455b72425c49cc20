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
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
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
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CrcUtil;
import com.brameria.pedometer.util.PreferenceUtils;
import com.brameria.pedometer.vipserver.view.MyLoginViewPager;

public class LoginTest extends AppTestCase {

	/** The app keeps its settings in singletons: each test starts as a fresh install would. */
	@Before
	public void freshInstall() throws Exception {
		for (Class<?> c : new Class<?>[] { PreferenceUtils.class, SharedPrefHelper.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		SoftApplication.userType = -2;
		SoftApplication.unDestroyActivityList.clear();
	}

	@Test
	public void memberLogsInAndReachesTheMainScreen() throws Exception {
		MainActivity main = login("zhangwei", "abc123", true);
		assertEquals("1", SoftApplication.softApplication.getUserInfo().uid);
		assertEquals(1, SoftApplication.userType);
	}

	@Test
	public void startWithACachedUserLogsInAgainSilently() throws Exception {
		prefs().putString("username", "lina");
		prefs().putString("pwd", "abc123");
		prefs().putString("type", "0");
		SharedPrefHelper.getInstance().saveUser("{\"errCode\":0,\"user\":{\"uid\":\"2\",\"type\":0}}");
		hostStepService();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertTrue(user("uid", "2").getString("login_time") != null);
		assertFalse(main.isFinishing());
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
		String alias = CrcUtil.getMD5Pwd("lina-" + SoftApplication.softApplication.getAppInfo().imei);
		assertEquals(alias, user("uid", "2").getString("alias"));
		assertEquals(("2_" + alias).substring(0, 32), push().getString("alias", null));
		assertEquals(Collections.singleton("2"), push().getStringSet("tags", null));
		// leaves with the back key without syncing; the credentials stay
		main.onBackPressed();
		click(ShadowDialog.getLatestDialog(), R.id.tv_cancle);
		click(ShadowDialog.getLatestDialog(), R.id.tv_ok);
		assertTrue(main.isFinishing());
		assertEquals("", push().getString("alias", null));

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
		click(vip, R.id.login_bt_login);
		expectTip("用户名不能为空");
		set(vip, R.id.login_et_uname, "lina");
		click(vip, R.id.login_bt_login);
		expectTip("密码不能为空");
		set(vip, R.id.login_et_psw, "abc");
		click(vip, R.id.login_bt_login);
		expectTip("密码格式不正确");
		set(vip, R.id.login_et_psw, "abc124");
		click(vip, R.id.login_bt_login);
		expectTip("用户名或密码错误");
		set(vip, R.id.login_et_psw, "abc123");
		click(vip, R.id.login_bt_login);
		expectTip("您还不是工会会员，请切换至普通用户登录");
		assertFalse(vip.isFinishing());

		click(vip, R.id.login_switchToNormal);
		LoginActivityForNormal normal = follow(vip);
		assertTrue(vip.isFinishing());
		assertTrue(shown(normal).contains("切换至工会会员登录 >"));
		prefs().putString("username", "lina");
		set(normal, R.id.login_et_uname, "lina");
		set(normal, R.id.login_et_psw, "abc999");
		click(normal, R.id.login_bt_login);
		expectTip("用户名或密码错误");
		assertEquals("", prefs().getString("username"));
		click(normal, R.id.login_switchToNormal);
		assertTrue(follow(normal) instanceof LoginActivity);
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

	/** The text of the app's own toast (a small dialog) shown last. */
	static String tip() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView tv = d == null ? null : (TextView) d.findViewById(R.id.tv_content);
		return tv == null ? null : tv.getText().toString();
	}

	static void expectTip(String text) throws Exception {
		try {
			waitFor(() -> text.equals(tip()));
		} catch (AssertionError e) {
			assertEquals(text, tip());
		}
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
		float y = wheel.getHeight() / 2f + rows * wheel.getChildAt(0).getHeight();
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static List<String> shown(Activity a) {
		List<String> t = new ArrayList<String>();
		texts(a.getWindow().getDecorView(), t);
		return t;
	}
}
