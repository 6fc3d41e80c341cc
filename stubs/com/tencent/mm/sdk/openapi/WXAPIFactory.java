// Stands in for the old WeChat SDK's WXAPIFactory: every IWXAPI talks to the WeChat stand-in WXApp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/**
	 * Ignores appId, unlike the real SDK.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApp(context);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApp(context);
	}
}
