/*
 * Hashes the password's UTF-8 bytes with MD5; masking each byte with 0xff makes a negative byte
 * print as exactly two hex digits.
 */
package com.brameria.pedometer.util;

import java.security.MessageDigest;

public class CrcUtil {

	/**
	 * 密码的MD5（32位小写十六进制）
	 */
	public static String getMD5Pwd(String pwd) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(pwd.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
