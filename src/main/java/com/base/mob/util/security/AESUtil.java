package com.base.mob.util.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the UTF-8 bytes of a 16-char key; cipher text is standard Base64.
 */
public class AESUtil {

	/**
	 * The app's own key, shared with the server, for the "data" field of requests.
	 */
	public static final String APP_KEY = "cB1r3uVq1Ya1sJew";

	/**
	 * Encrypts with APP_KEY; null on failure.
	 */
	public static String encrypt(String content) {
		try {
			// A null content throws inside the try, so it also yields null.
			return Base64.getEncoder().encodeToString(doCipher(Cipher.ENCRYPT_MODE, APP_KEY, content.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Null on failure, such as a wrong key or text that is not Base64.
	 */
	public static String decrypt(String content, String key) {
		try {
			// The basic Base64 decoder rejects url-safe or line-wrapped text, which then yields
			// null.
			return new String(doCipher(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] doCipher(int mode, String key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key must be 16, 24 or 32 UTF-8 bytes. A non-ASCII char takes several bytes, and any
		// other length makes init throw.
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return cipher.doFinal(data);
	}
}
