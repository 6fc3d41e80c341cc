// Stands in for the WeChat app behind IWXAPI: it answers each request by starting the app's wxapi.WXEntryActivity with the response; a payment answers unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXApp implements IWXAPI {

	private static final String EXTRA_COMMAND = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final int COMMAND_SENDMESSAGE_TO_WX = 2;
	private static final int COMMAND_PAY_BY_WX = 5;

	private static boolean installed = true;
	private static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
	private static BaseReq lastReq;

	private final Context context;

	WXApp(Context context) {
		this.context = context;
	}

	/** For tests only. */
	public static void setInstalled(boolean wxAppInstalled) {
		installed = wxAppInstalled;
	}

	/** For tests only: the answer to a payment, which is unpaid (user cancel) unless a test sets it. */
	public static void setPayErrCode(int errCode) {
		payErrCode = errCode;
	}

	/** The last request WeChat received. */
	public static BaseReq getLastReq() {
		return lastReq;
	}

	@Override
	public boolean registerApp(String appId) {
		return installed;
	}

	@Override
	public boolean isWXAppInstalled() {
		return installed;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!installed) {
			return false;
		}
		lastReq = req;
		Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (req instanceof PayReq) {
			intent.putExtra(EXTRA_COMMAND, COMMAND_PAY_BY_WX).putExtra(EXTRA_ERR_CODE, payErrCode);
		} else {
			intent.putExtra(EXTRA_COMMAND, COMMAND_SENDMESSAGE_TO_WX).putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		}
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		int command = intent.getIntExtra(EXTRA_COMMAND, 0);
		BaseResp resp = command == COMMAND_PAY_BY_WX ? new PayResp()
				: command == COMMAND_SENDMESSAGE_TO_WX ? new SendMessageToWX.Resp() : null;
		if (resp == null) {
			return false;
		}
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		handler.onResp(resp);
		return true;
	}
}
