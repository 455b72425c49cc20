/*
 * Blank-string checks, where isNull also treats the literal text "null" in any case as empty, plus
 * zero-padding of numbers below ten to two digits.
 */
package com.brameria.pedometer.util;

public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 为null、空白或文字"null"时返回true
	 */
	public static boolean isNull(String str) {
		return isNullOrEmpty(str) || "null".equalsIgnoreCase(str.trim());
	}

	public static boolean isNotNull(String str) {
		return !isNull(str);
	}

	public static String addZreoIfLessThanTen(int i) {
		return i < 10 ? "0" + i : String.valueOf(i);
	}
}
