/*
 * Checks input formats with regular expressions. String.matches needs the whole string to match,
 * and a null input always fails.
 */
package com.brameria.pedometer.util;

public class VerifyCheck {

	private static boolean matches(String str, String regex) {
		return str != null && str.matches(regex);
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isMobilePhoneVerify(String mobile) {
		return matches(mobile, "1[3-9]\\d{9}");
	}

	/**
	 * 密码：6-16位字母或数字
	 */
	public static boolean isPasswordVerify(String pwd) {
		return matches(pwd, "[A-Za-z0-9]{6,16}");
	}

	public static boolean isNumber(String str) {
		return matches(str, "\\d+");
	}

	public static boolean isEmailVerify(String email) {
		return matches(email, "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isQQ(String qq) {
		return matches(qq, "[1-9]\\d{4,10}");
	}

	/**
	 * 京卡（银联卡）卡号：16-19位数字
	 */
	public static boolean isYinlianVerify(String card) {
		return matches(card, "\\d{16,19}");
	}

	/**
	 * 身份证号：15位数字，或18位且末位校验码正确
	 */
	public static boolean isIDCardVerify(String idcard) {
		// A fifteen-digit number passes with no checksum.
		if (matches(idcard, "\\d{15}")) {
			return true;
		}
		if (!matches(idcard, "\\d{17}[\\dXx]")) {
			return false;
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idcard.charAt(i) - '0') * weights[i];
		}
		// Each of the first 17 digits is weighted, and the sum mod 11 picks the expected last
		// character. E.g. for 1 followed by 16 zeros, the sum is 7, which selects '5', so
		// "100000000000000005" passes.
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
	}
}
