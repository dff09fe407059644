package com.jalrilin.pocketbaby.util;

import java.util.regex.Pattern;

/**
 * 数字工具类: the server sends numbers as strings; null, empty or non-numeric text counts as 0.
 */
public class NumberUtils {

	public static int toInt(String value) {
		try {
			// Null, non-numeric and overflowing text all end in the catch, so "2147483648" gives
			// 0.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long toLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0L;
		}
	}

	/**
	 * 手机号码: 11 digits starting with 1.
	 */
	public static boolean isMobileNumber(String mobile) {
		return mobile != null && Pattern.matches("1\\d{10}", mobile.trim());
	}
}
