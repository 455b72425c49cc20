/*
 * Tests the profile screen, opened by tapping the menu head with the normal account logged in, and
 * its edit screen. Edits go through the sex dialog, the date picker, two wheel popups and the
 * gallery-then-crop avatar flow. Saving updates the test server's stored user and passes the new
 * stride to the step service. The profile reloads when the edit screen's result comes back. A date
 * after today or a save without a network stores nothing, and the helpers let the main looper
 * settle after each simulated tap.
 */
package com.brameria.pedometer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.main.stepservice.StepService;
import com.brameria.pedometer.mine.activity.ActivityAlertPersonInfo;
import com.brameria.pedometer.mine.activity.PersonInfoActivity;

public class ProfileTest extends AppTestCase {

	private PersonInfoActivity info;

	@Before
	public void freshStart() throws Exception {
		MainActivity main = MenuTest.menuOf(login("lina", "abc123", false));
		main.findViewById(R.id.menu_civ_head).performClick();
		info = follow(main);
	}

	@Test
	public void profileShowsTheDetailsAndTheKilometresWalked() throws Exception {
		// Waiting for the walked distance ensures the profile's data has arrived before the other
		// fields are read.
		waitFor(shows(info, R.id.info_history, "5.0km"));
		assertEquals("lina", text(info, R.id.info_name));
		assertEquals("积分:1", text(info, R.id.info_score));
		assertEquals("女", right(info, R.id.info_sex));
		assertEquals("163cm/52kg", right(info, R.id.info_height_weight));
		assertEquals("65cm", right(info, R.id.info_step_length));
		assertEquals("1990-03-12", right(info, R.id.info_date));
		assertEquals("1", right(info, R.id.info_intragl));
	}

	@Test
	public void editedProfileIsSavedWithTheNewAvatarAndTheNewStrideReachesTheStepCounter() throws Exception {
		ActivityAlertPersonInfo edit = edit();
		assertEquals("5.0km", right(edit, R.id.view_zouji));

		edit.findViewById(R.id.view_sex).performClick();
		// Item 0 of the sex dialog is 男, stored on the server as 0.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		edit.findViewById(R.id.view_date).performClick();
		// DatePickerDialog months are zero-based, so month 5 shows as June: 1991-06-01.
		pickDate(1991, 5, 1);
		edit.findViewById(R.id.view_height).performClick();
		View wheels = popup();
		// Two rows below centre raise the height from 163 to 165, and two rows above lower the
		// weight from 52 to 50.
		tap(wheels.findViewById(R.id.wheel_height), 2);
		tap(wheels.findViewById(R.id.wheel_weight), -2);
		wheels.findViewById(R.id.bt_ok).performClick();
		edit.findViewById(R.id.view_steplength).performClick();
		View step = popup();
		// One row moves the stride from 65 to 70 cm.
		tap(step.findViewById(R.id.wheel_steplength), 1);
		step.findViewById(R.id.bt_ok).performClick();
		assertEquals("男", right(edit, R.id.view_sex));
		assertEquals("1991-06-01", right(edit, R.id.view_date));
		assertEquals("165cm/50kg", right(edit, R.id.view_height));
		assertEquals("70cm", right(edit, R.id.view_steplength));

		// the avatar: a photo from the gallery, cropped
		edit.findViewById(R.id.avater).performClick();
		// Item 1 picks from the gallery, and returning the file's uri as the result launches the
		// crop screen.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("gallery.png"))));
		ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		Uri cropped = crop.intent.getParcelableExtra("output");
		// The crop screen would write to the uri in its output extra, so the test writes a picture
		// there before reporting success.
		picture(new File(cropped.getPath()));
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);

		edit.findViewById(R.id.ll_right_txt).performClick();
		final Activity screen = edit;
		// Saving is asynchronous, so the stored user is checked only once the dialog with tv_ok is
		// showing.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// Index 1 of the stored users is the normal account; brithday is the key as the server
		// stores it.
		JSONObject lina = server.store.users.get(1);
		assertEquals(0, lina.getIntValue("sex"));
		assertEquals("1991-06-01", lina.getString("brithday"));
		assertEquals("165", lina.getString("height"));
		assertEquals("50", lina.getString("weight"));
		assertEquals("70", lina.getString("step"));
		assertTrue(server.store.files.containsKey(lina.getString("img")));
		MenuTest.settle();
		// The step service holds the stride in metres: 70 cm becomes 0.70, compared within 0.001.
		assertEquals(0.70f, stride(), 0.001f);

		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		assertTrue(screen.isFinishing());
		// back on the profile, which reloads what was saved
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("男", right(info, R.id.info_sex));
		assertEquals("165cm/50kg", right(info, R.id.info_height_weight));
		assertEquals("70cm", right(info, R.id.info_step_length));
		assertEquals("1991-06-01", right(info, R.id.info_date));
	}

	@Test
	public void editRefusesABirthdayAfterTodayACancelledPhotoAndSavingWithoutNetwork() throws Exception {
		ActivityAlertPersonInfo edit = edit();
		edit.findViewById(R.id.view_date).performClick();
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		// Month minus 1 again for the zero-based picker.
		pickDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
		assertEquals("日期选择不能超过当天", SettingTest.tip());
		assertEquals("1990-03-12", right(edit, R.id.view_date));

		// With external storage mounted, item 0 of the avatar dialog starts a camera capture.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		edit.findViewById(R.id.avater).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		// no crop screen for a photo never taken
		Intent next = shadowOf(edit).getNextStartedActivity();
		// next may be null when nothing was started; either way it must not be the crop action.
		assertNotEquals("com.android.camera.action.CROP", next == null ? null : next.getAction());

		// the sex picked shows as chosen when its dialog opens again, and stays unsaved offline
		edit.findViewById(R.id.view_sex).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		edit.findViewById(R.id.view_sex).performClick();
		// Reopening the dialog shows the earlier pick checked even though it is not saved.
		assertEquals(0, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
		ShadowDialog.getLatestDialog().dismiss();
		// With no active network the save ends at the network tip, and both the server's stride
		// and the local sex keep their old values.
		shadowOf((ConnectivityManager) edit.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		edit.findViewById(R.id.ll_right_txt).performClick();
		assertEquals(edit.getString(R.string.network_is_not_available), SettingTest.tip());
		assertEquals("65", server.store.users.get(1).getString("step"));
		assertEquals(1, SoftApplication.softApplication.getUserInfo().sex);
	}

	private ActivityAlertPersonInfo edit() throws Exception {
		// The edit button is tapped only after the profile has loaded.
		waitFor(shows(info, R.id.info_history, "5.0km"));
		info.findViewById(R.id.rl_right_img).performClick();
		return follow(info);
	}

	private static void pickDate(int year, int month, int day) {
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, month, day);
		// The positive button applies the date set by updateDate, and the settle lets the screen
		// show it or a tip.
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MenuTest.settle();
	}

	/** The content of the picker window just shown, laid out. */
	private static View popup() {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Settling first lets the popup's wheels lay out, so their sizes are known when tapped.
		MenuTest.settle();
		return window.getContentView();
	}

	/** Taps a wheel the given number of rows below (above, if negative) its centre and lets it settle there. */
	private static void tap(View wheel, int rows) {
		// The tap lands at the wheel's horizontal centre and rows row-heights from its vertical
		// centre, with the first child's height taken as one row.
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f + rows * ((android.view.ViewGroup) wheel).getChildAt(0).getHeight();
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up at the same point with no move between them form a tap.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		MenuTest.settle();
	}

	private static File photo(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		picture(f);
		return f;
	}

	private static void picture(File f) throws Exception {
		// Creates the folder of a crop output path that may not exist yet.
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(200, 120, 40));
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The stride the step service counts steps with (metres). */
	private static float stride() throws Exception {
		StepService service = SoftApplication.softApplication.stepService;
		// stepLength is private, so it is read by reflection from the service the application
		// holds.
		Field f = StepService.class.getDeclaredField("stepLength");
		f.setAccessible(true);
		return f.getFloat(service);
	}

	private static Callable<Boolean> shows(final Activity a, final int userView, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(right(a, userView));
			}
		};
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The value shown on the right of a profile row. */
	private static String right(Activity a, int row) {
		View v = a.findViewById(row);
		View value = v.findViewById(R.id.tv_right);
		// A row carries its value in tv_right or, failing that, in txt_right.
		return ((TextView) (value != null ? value : v.findViewById(R.id.txt_right))).getText().toString();
	}
}
