package com.base.mob.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.base.mob.AMApplication;
import com.squareup.okhttp.OkHttpClient;

/**
 * Keeps the last parsed network state; the "raw" getters read it without parsing again.
 */
public class NetworkInfoParser {

	private static volatile boolean netConnect;
	private static volatile boolean wifiConnect;
	// lower-case apn name, such as "cmwap" or "ctwap"
	private static volatile String extraInfo;
	private static volatile String subTypeName;

	/**
	 * Parses the given network info, or the active network when it is null.
	 */
	public static void parserNetwork(NetworkInfo networkInfo, Context context) {
		if (networkInfo == null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A missing ConnectivityManager counts as no network, the same as having no active
			// network.
			networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
		}
		netConnect = networkInfo != null && networkInfo.isConnected();
		// The other fields are only filled while connected. Disconnected always leaves wifiConnect
		// false and extraInfo and subTypeName null.
		wifiConnect = netConnect && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
		extraInfo = netConnect && networkInfo.getExtraInfo() != null ? networkInfo.getExtraInfo().toLowerCase() : null;
		subTypeName = netConnect ? networkInfo.getSubtypeName() : null;
	}

	public static boolean isNetConnect(Context context) {
		parserNetwork(null, context);
		return netConnect;
	}

	/**
	 * Returns the result of the last parse, which may be stale. isNetConnect parses again first.
	 */
	public static boolean isNetRawConnect() {
		return netConnect;
	}

	public static boolean isRawWifiConnector() {
		return wifiConnect;
	}

	public static boolean isWapConnector(AMApplication imContext) {
		parserNetwork(null, imContext);
		// A wifi connection never counts as wap, even if its extra info contains "wap".
		return !wifiConnect && extraInfo != null && extraInfo.contains("wap");
	}

	public static String getNetSubTypeName(AMApplication imContext) {
		parserNetwork(null, imContext);
		return subTypeName;
	}

	/**
	 * A new client on every call, as callers set their own timeouts.
	 */
	public static OkHttpClient getHttpConnector(AMApplication imContext) {
		return new OkHttpClient();
	}
}
