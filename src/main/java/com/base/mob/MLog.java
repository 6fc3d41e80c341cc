package com.base.mob;

import android.util.Log;

/**
 * Logging: d, v and i write only when debug is on or the call forces it; warnings always write.
 */
public final class MLog {
	/**
	 * Volatile, so a change made on any thread is seen by the next log call on every thread.
	 */
	public static volatile boolean debug = false;

	public static void d(boolean force, String tag, String msg) {
		if (force || debug) {
			Log.d(tag, msg);
		}
	}

	public static void v(boolean force, String tag, String msg) {
		if (force || debug) {
			Log.v(tag, msg);
		}
	}

	public static void i(boolean force, String tag, String msg) {
		if (force || debug) {
			Log.i(tag, msg);
		}
	}

	/**
	 * force makes no difference here: warnings always write, whatever debug is.
	 */
	public static void w(boolean force, String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
