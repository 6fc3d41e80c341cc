package com.base.mob.util;

public class StringUtil {

	/**
	 * Null, "" and blank strings all count as empty.
	 */
	public static boolean isEmptyString(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 11-digit mainland mobile number starting with 1.
	 */
	public static boolean isMobileValid(String mobile) {
		// The number is trimmed first, so surrounding spaces pass, but inner spaces or a country
		// prefix do not.
		return mobile != null && mobile.trim().matches("1[3-9]\\d{9}");
	}

	public static boolean isEmailValid(String email) {
		return email != null && email.trim().matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
