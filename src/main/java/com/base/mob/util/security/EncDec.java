/*
 * Encrypts and decrypts strings with DES in ECB mode and PKCS5 padding, producing or reading
 * Base64 text. Both public methods go through doCipher and turn any exception into null, so
 * callers must check for null.
 */
package com.base.mob.util.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (first 8 key bytes) for locally stored values; cipher text is standard Base64.
 */
public class EncDec {

	/**
	 * Null on failure.
	 */
	public static String encrypt(String key, String content) {
		try {
			return Base64.getEncoder().encodeToString(doCipher(Cipher.ENCRYPT_MODE, key, content.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Null on failure.
	 */
	public static String decrypt(String key, String content) {
		try {
			return new String(doCipher(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] doCipher(int mode, String key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec reads only the first 8 bytes of the UTF-8 key, so longer keys that share
		// those bytes give the same cipher. A key shorter than 8 bytes throws, and the caller
		// returns null.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return cipher.doFinal(data);
	}
}
