/*
 * Static helpers for screens: starting activities, hiding the soft keyboard, splitting image path
 * lists, scanning the gallery, screenshots, device queries and trimming input to a byte limit. The
 * turnToAct overloads nest a Bundle under the "bundle" extra, while the skip overloads copy its
 * entries straight into the Intent, so a target screen must read extras the way its caller wrote
 * them. Both routes end in start; the for-result variants call the Activity directly.
 */
package com.brameria.pedometer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brameria.pedometer.vipserver.bean.PhotoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

	public static void turnToAct(Context context, Class<?> cls) {
		turnToAct(context, cls, null);
	}

	/**
	 * 跳转页面，bundle放在"bundle"中
	 */
	public static void turnToAct(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		start(context, intent);
	}

	public static void skip(Context context, Class<?> cls) {
		skip(context, cls, null);
	}

	/**
	 * 跳转页面，bundle中的值直接放入intent
	 */
	public static void skip(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		start(context, intent);
	}

	/**
	 * Starting an activity from a non-Activity context, such as a service or the application,
	 * needs FLAG_ACTIVITY_NEW_TASK; an Activity starts it in its own task.
	 */
	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void skipForResult(Activity activity, Class<?> cls, int requestCode) {
		skipForResult(activity, cls, null, requestCode);
	}

	/**
	 * Results only come back to an Activity, so these overloads take one and never add start's
	 * NEW_TASK flag.
	 */
	public static void skipForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public static void skipWithBundleForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, cls);
		// As in turnToAct, the bundle is nested under "bundle", so the target reads it with
		// getBundleExtra rather than from its own extras.
		intent.putExtra("bundle", bundle);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 关闭view所在窗口的软键盘
	 */
	public static void closeSoftKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 关闭当前页面的软键盘
	 */
	public static void hideSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With nothing focused, the decor view still supplies the window token the input manager
		// needs.
		closeSoftKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
	}

	public static boolean isListEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * 把逗号分隔的图片路径拆成列表，max小于0时不限数量
	 */
	public static List<String> getPicStrings(String images, int max) {
		List<String> list = new ArrayList<String>();
		if (images == null) {
			return list;
		}
		for (String path : images.split(",")) {
			// Blank pieces are skipped and don't count toward max: ("a.jpg, ,b.jpg,c.jpg", 2)
			// gives [a.jpg, b.jpg], and max 0 gives an empty list.
			if (max >= 0 && list.size() >= max) {
				break;
			}
			if (path.trim().length() > 0) {
				list.add(path.trim());
			}
		}
		return list;
	}

	/**
	 * 读取相册图片，第一项为拍照入口；完成后通知handler
	 */
	public static void getImagePath(Handler handler, List<PhotoBean> list, Activity activity) {
		// Photos are gathered in a local list, newest first, skipping rows whose file no longer
		// exists; the caller's list changes only after the query ends.
		List<PhotoBean> photos = new ArrayList<PhotoBean>();
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).exists()) {
					PhotoBean bean = new PhotoBean();
					bean.path = path;
					photos.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		list.clear();
		if (!photos.isEmpty()) {
			// The empty PhotoBean at index 0 stands for the camera entry; with no photos the list
			// stays empty, without a camera entry either.
			list.add(new PhotoBean());
			list.addAll(photos);
		}
		// Message 0 is sent even when the query failed, so the caller always hears back.
		handler.sendEmptyMessage(0);
	}

	/**
	 * 截取当前页面（可在left、top处叠加一张图，如地图截图），保存为png，返回路径，失败返回null
	 */
	public static String GetandSaveCurrentImage(Activity activity, String fileName, Bitmap bitmap, int left, int top) {
		try {
			View decorView = activity.getWindow().getDecorView();
			// A decor view not yet laid out has zero size, so createBitmap throws and the catch
			// returns null.
			Bitmap screen = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(screen);
			decorView.draw(canvas);
			if (bitmap != null) {
				int[] location = new int[2];
				// left and top are relative to the content view, so its offset in the window, such
				// as below the status bar, is added.
				activity.findViewById(android.R.id.content).getLocationInWindow(location);
				canvas.drawBitmap(bitmap, left + location[0], top + location[1], null);
			}
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/pedometer");
			dir.mkdirs();
			File file = new File(dir, fileName);
			FileOutputStream out = new FileOutputStream(file);
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getSystemVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 设备是否有底部虚拟导航栏
	 */
	public static boolean checkDeviceHasNavigationBar(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		// getIdentifier returns 0 when the platform has no such resource, which counts as no
		// navigation bar.
		return id > 0 && res.getBoolean(id);
	}

	public static int getNavigationBarHeight(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/**
	 * 所选日期不晚于今天时返回true，month从0开始
	 */
	public static boolean checkBirthdayInfo(int year, int month, int day) {
		return pedometerUtil.checkBirthdayInfo(year, month, day);
	}

	/**
	 * Deletes the characters before end (the cursor; the text's end if there is none) until s
	 * takes at most max bytes in GB2312. The caller removes its text watcher meanwhile.
	 */
	public static void trimToBytes(Editable s, int end, int max) throws UnsupportedEncodingException {
		if (end <= 0) {
			end = s.length();
		}
		// Bytes are recounted after each deletion. E.g. with max 4, text "ab中文" (6 bytes) and end
		// 4, 文 is removed, leaving "ab中" at 4 bytes. Characters after end are never deleted, so
		// the loop can stop at end 0 still over max.
		while (s.toString().getBytes("gb2312").length > max && end > 0) {
			s.delete(end - 1, end);
			end--;
		}
	}
}
