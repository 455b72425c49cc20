package com.brameria.pedometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.db.DBDao;
import com.brameria.pedometer.db.DBHelper;
import com.brameria.pedometer.framework.cacheimage.BitmapLoader;
import com.brameria.pedometer.framework.config.AppInfo;
import com.brameria.pedometer.framework.db.AppDataBaseHelper;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.framework.spfs.SharedPrefHelper;
import com.brameria.pedometer.framework.uploadImg.ActivityCreateWalkCircleUpImg;
import com.brameria.pedometer.framework.uploadimage.UpLoadImageHelper;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.main.stepservice.StepService;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.PreferenceUtils;
import com.brameria.pedometer.util.SharedPrefUtil;

import com.lidroid.xutils.DbUtils;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stand-in server, started on a free port that the app's setting is pointed at. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

	protected StubServer server;

	/** Classes whose static state a new process of the app would start without. */
	private static final Class<?>[] SINGLETONS = { PreferenceUtils.class, SharedPrefUtil.class, SharedPrefHelper.class,
			RequestMaker.class, CommonReceiver.class, DBDao.class, DBHelper.class, AppDataBaseHelper.class,
			UpLoadImageHelper.class, ActivityCreateWalkCircleUpImg.class, BitmapLoader.class, MainActivity.class };

	@Before
	public void startServer() throws Exception {
		// Robolectric keeps the app's classes loaded from test to test: each test starts as a new process would.
		for (Class<?> c : SINGLETONS) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		Field databases = DbUtils.class.getDeclaredField("instances");
		databases.setAccessible(true);
		((Map<?, ?>) databases.get(null)).clear();
		SoftApplication.userType = -2;
		SoftApplication.unDestroyActivityList.clear();
		// Native graphics looks its Java classes up on first use: let that be this thread, not one of the app's.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		server = StubServer.start(0);
		AppInfo setting = SoftApplication.softApplication.getAppInfo();
		String configured = setting.serverAddress;
		setting.serverAddress = "http://127.0.0.1:" + server.port();
		setting.server_address_getimagefile = setting.serverAddress + "/file/";
		SoftApplication.helpUrl = SoftApplication.helpUrl.replace(configured, setting.serverAddress);
		SoftApplication.inteagl = SoftApplication.inteagl.replace(configured, setting.serverAddress);
		SoftApplication.inteaglVip = SoftApplication.inteaglVip.replace(configured, setting.serverAddress);
		SoftApplication.softApplication.walkevent_introduce = SoftApplication.softApplication.walkevent_introduce.replace(configured,
				setting.serverAddress);
	}

	@After
	public void stopServer() throws Exception {
		// Requests still under way finish against this test's server, not the next one's.
		ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 200 && (requests.getActiveCount() > 0 || !requests.getQueue().isEmpty()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		server.stop();
	}

	/** Starts the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return (T) Robolectric.buildActivity(cls, next).setup().get();
	}

	/**
	 * Logs in from the app's start: the launcher opens the member login screen (a normal user
	 * switches to the other one), the user types the name and password and taps login; returns the
	 * main screen the app opens then.
	 */
	protected MainActivity login(String name, String password, boolean member) throws Exception {
		Activity screen = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
		if (!member) {
			screen.findViewById(R.id.login_switchToNormal).performClick();
			screen = follow(screen);
		}
		((EditText) screen.findViewById(R.id.login_et_uname)).setText(name);
		((EditText) screen.findViewById(R.id.login_et_psw)).setText(password);
		screen.findViewById(R.id.login_bt_login).performClick();
		final Activity loginScreen = screen;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loginScreen.isFinishing();
			}
		});
		hostStepService();
		return follow(screen);
	}

	/**
	 * The system's part when the main screen binds the step service: creates the service, with the
	 * session as it is now, and hands its binder to the binding.
	 */
	protected static StepService hostStepService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, StepService.class);
		StepService service = Robolectric.buildService(StepService.class, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
				service.onBind(intent));
		return service;
	}

	/** Runs the main looper until the condition holds: replies of the app's requests arrive on it. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * The text of the latest tip dialog on screen (BaseActivity.customToastDialog), or null; the
	 * start's important-message dialog may have opened after it.
	 */
	public static String tip() {
		shadowOf(Looper.getMainLooper()).idle();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			TextView tip = (TextView) shown.get(i).findViewById(R.id.tv_content);
			if (tip != null) {
				return tip.getText().toString();
			}
		}
		return null;
	}

	/** Collects the texts the view tree shows. */
	protected static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof TextView && ((TextView) v).getHint() != null) {
			out.add(((TextView) v).getHint().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	protected static void screenshot(Activity activity, String file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
