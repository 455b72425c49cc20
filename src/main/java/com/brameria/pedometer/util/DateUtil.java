/*
 * Formats millisecond times and reads date strings back by trying three patterns in turn. Every
 * call uses Locale.CHINA and a fresh SimpleDateFormat, so no formatter instance is shared between
 * threads.
 */
package com.brameria.pedometer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static final String yyyyMMdd = "yyyy-MM-dd";
	public static final String yyyy_MM_dd_HHmmss = "yyyy-MM-dd HH:mm:ss";
	/**
	 * The longest pattern comes first because DateFormat.parse(String) may stop before the end of
	 * its input; a date-only pattern tried first would accept a full timestamp and silently drop
	 * its time.
	 */
	private static final String[] PATTERNS = { yyyy_MM_dd_HHmmss, "yyyy-MM-dd HH:mm", yyyyMMdd };

	public static String getStringDateFromMilliseconds(String pattern, long milliseconds) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(milliseconds));
	}

	/**
	 * 日期（yyyy-MM-dd），用作当天的标识
	 */
	public static String getDateyyyyMMdd(long milliseconds) {
		return getStringDateFromMilliseconds(yyyyMMdd, milliseconds);
	}

	public static String getCurrentDateTimeyyyyMMddHHmmss() {
		return getStringDateFromMilliseconds(yyyy_MM_dd_HHmmss, System.currentTimeMillis());
	}

	/**
	 * 无法解析时返回0
	 */
	public static long getMillisecondsFromString(String date) {
		Date d = parse(date);
		return d == null ? 0 : d.getTime();
	}

	/**
	 * 按pattern重新格式化日期字符串，无法解析时原样返回
	 */
	public static String formatDate(String pattern, String date) {
		Date d = parse(date);
		return d == null ? date : new SimpleDateFormat(pattern, Locale.CHINA).format(d);
	}

	public static String getSimpleDate(String date) {
		return formatDate(yyyyMMdd, date);
	}

	public static String getDate(String date) {
		return formatDate("yyyy-MM-dd HH:mm", date);
	}

	private static Date parse(String date) {
		if (date == null) {
			return null;
		}
		for (String pattern : PATTERNS) {
			try {
				// The input is trimmed and the first pattern that parses wins; a ParseException
				// just moves on to the next pattern.
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim());
			} catch (ParseException e) {
			}
		}
		return null;
	}
}
