/*
 * Number, date and version helpers for the pedometer screens, plus installing a downloaded update.
 * openApk checks the fixed download file, then isSignedLikeThisApp compares its package name and
 * signatures with the installed app before the system installer is started. The parsing helpers
 * return 0 or an empty string instead of throwing.
 */
package com.brameria.pedometer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class pedometerUtil {

	/** 每公斤体重每米消耗的卡数 */
	private static final double CAL_PER_KG_METRE = 1.036;

	public static int getScreenWidth(Activity activity) {
		return DensityUtil.getScreenWidth(activity);
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 无法解析时返回0
	 */
	public static int getIntfromString(String str) {
		try {
			// A null or non-numeric string both end up as 0, since the NullPointerException from
			// trim is caught too.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 无法解析时返回0
	 */
	public static float StringToFloat(String str) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static String addZero(int i) {
		return StringUtil.addZreoIfLessThanTen(i);
	}

	/**
	 * 卡转为千卡，保留一位小数（同WeekShowView）
	 */
	public static float leaveOneNum(float value) {
		// This truncates: 2345 becomes 23 after dividing by 100 and casting, then 2.3.
		return (int) (value / 100.0f) / 10.0f;
	}

	public static double round(double value, int scale) {
		// BigDecimal.valueOf works from the double's shortest decimal form, so round(2.345, 2)
		// gives 2.35 with half-up.
		return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 速度（米/秒）转为显示用的公里/小时
	 */
	public static String caculateSpeed(float speed) {
		// E.g. 1.5 m/s × 3.6 gives "5.4km/h".
		return String.format(Locale.CHINA, "%.1fkm/h", speed * 3.6f);
	}

	/**
	 * 以speed（米/秒）行走时每秒消耗的卡数：体重(kg) × 距离(m) × 1.036
	 */
	public static double getCalPerSecOfSpeed(float speed, int weight) {
		// E.g. 60 kg at 1.5 m/s gives 60 × 1.5 × 1.036 = 93.24 per second.
		return weight * speed * CAL_PER_KG_METRE;
	}

	/**
	 * 所选日期不晚于今天时返回true，month从0开始
	 */
	public static boolean checkBirthdayInfo(int year, int month, int day) {
		Calendar date = Calendar.getInstance();
		// Today's date lands at midnight, which is not after the present moment, so it passes; any
		// later day fails.
		date.set(year, month, day, 0, 0, 0);
		return !date.after(Calendar.getInstance());
	}

	public static int getDaysByYearMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Here month is 1-based, unlike checkBirthdayInfo. clear() first removes the current
		// time's fields, so February of a leap year gives 29.
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static int getCurrentMonthDay() {
		return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * date格式yyyy-MM-dd，返回"周日"…"周六"，无法解析时返回""
	 */
	public static String getDayOfWeekByDate(String date) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
			// DAY_OF_WEEK starts at 1 for Sunday, so index 0 is 日; a null or malformed date lands
			// in the catch.
			return "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 活动状态文字转为请求用的状态码
	 */
	public static int activityStatusInt(String status) {
		if ("报名中".equals(status)) {
			return 4;
		} else if ("进行中".equals(status)) {
			return 5;
		} else if ("已完成".equals(status)) {
			return 7;
		}
		return 0;
	}

	/**
	 * 逐段比较版本号（缺少的段按0算），服务器版本较新时返回true
	 */
	public static boolean isCanUpdate(String localVersion, String serverVersion) {
		if (StringUtil.isNullOrEmpty(serverVersion)) {
			return false;
		}
		// Padding makes missing segments count as 0: "1.2" against "1.2.1" compares 1=1, 2=2, then
		// 0<1, so an update is offered. Non-numeric segments also count as 0.
		String[] locals = (localVersion + ".0.0.0").split("\\.");
		String[] servers = (serverVersion + ".0.0.0").split("\\.");
		for (int i = 0; i < locals.length && i < servers.length; i++) {
			int local = getIntfromString(locals[i]);
			int server = getIntfromString(servers[i]);
			if (local != server) {
				return server > local;
			}
		}
		return false;
	}

	public static InputStream getInputStreamFromFile(File file) {
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 安装下载好的升级包；包名或签名与本应用不同则删除不装
	 */
	public static void openApk(Context context) {
		// This is the same /pedometer folder on external storage that GetandSaveCurrentImage
		// writes to, and the download must be saved under this exact name.
		File apk = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/pedometer/健步走.apk");
		if (!apk.exists()) {
			Toast.makeText(context, "找不到文件", Toast.LENGTH_SHORT).show();
		} else if (!isSignedLikeThisApp(context, apk)) {
			apk.delete();
			Toast.makeText(context, "安装包校验失败", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	@SuppressWarnings("deprecation")
	private static boolean isSignedLikeThisApp(Context context, File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// The check fails when the archive can't be parsed, carries no signatures, or names
			// another package.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same signatures in the same order.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
