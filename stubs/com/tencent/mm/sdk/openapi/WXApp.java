// Stands in for the WeChat app behind IWXAPI: it answers each request by starting the app's wxapi.WXEntryActivity with the response; a payment answers unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * sendReq answers at once by starting the app's wxapi.WXEntryActivity with a canned reply, cancel
 * for payments; handleIntent rebuilds it.
 */
public class WXApp implements IWXAPI {

	private static final String EXTRA_RESPONSE = "response";
	private static final String EXTRA_ERR_CODE = "errCode";
	private static final String RESPONSE_MESSAGE = "message";
	private static final String RESPONSE_PAY = "pay";

	private static BaseReq lastReq;

	private final Context context;

	WXApp(Context context) {
		this.context = context;
	}

	/** The last request WeChat received. */
	public static BaseReq getLastReq() {
		return lastReq;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		// Always true, unlike the real SDK, which checks whether WeChat is installed.
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		lastReq = req;
		Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (req instanceof PayReq) {
			intent.putExtra(EXTRA_RESPONSE, RESPONSE_PAY).putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
		} else {
			intent.putExtra(EXTRA_RESPONSE, RESPONSE_MESSAGE).putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		}
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		String response = intent.getStringExtra(EXTRA_RESPONSE);
		BaseResp resp = RESPONSE_PAY.equals(response) ? new PayResp()
				: RESPONSE_MESSAGE.equals(response) ? new SendMessageToWX.Resp() : null;
		if (resp == null) {
			return false;
		}
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		handler.onResp(resp);
		return true;
	}
}
