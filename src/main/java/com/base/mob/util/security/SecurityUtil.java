package com.base.mob.util.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SecurityUtil {

	/**
	 * 32-char lower-case hex MD5 of the UTF-8 bytes; null on failure.
	 */
	public static String md5Encode(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask gives 0..255, so each byte is always two hex digits, 32 for the 16-byte
				// digest.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
