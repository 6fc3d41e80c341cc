package com.base.mob.util;

/**
 * Changing a key here leaves data encrypted with the old key unreadable.
 */
public class MConstants {

	/**
	 * DES key of local encrypted data, one char per int; DES uses the first 8.
	 */
	public static final int[] COMMON_DES_KEY = {0x63, 0x42, 0x61, 0x67, 0x37, 0x64, 0x45, 0x73};
}
