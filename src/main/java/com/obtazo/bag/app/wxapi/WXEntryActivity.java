/*
 * Receives callbacks from the WeChat SDK. Each incoming intent, whether at creation or when the
 * activity is reused, goes to IWXAPI.handleIntent, which calls back onReq or onResp here. Once any
 * response has been handled, the activity finishes.
 */
package com.obtazo.bag.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private CardApplication imContext;
    private IWXAPI mWxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Toasts use the application context so they stay on screen after this activity finishes
        // in onResp.
        imContext = (CardApplication) CardApplication.getInstance();
        mWxapi =  WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The intent is handled right after the API object is created, so a callback can run
        // before registerApp is reached.
        mWxapi.handleIntent(getIntent(), this);
        mWxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest one instead
        // of the launch intent.
        setIntent(intent);
        mWxapi.handleIntent(intent, this);//必须调用此句话
    }

    @Override
    public void onReq(BaseReq baseReq) {
        //微信发送请求到第三方应用时，会回调到该方法
    }

    @Override
    public void onResp(BaseResp baseResp) {
        //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
        if(baseResp instanceof SendMessageToWX.Resp){
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(imContext, R.string.share_canceled, Toast.LENGTH_SHORT).show();
                    break;
                // This code shows the SDK's own errStr text in a long toast.
                case -3:
                    Toast.makeText(imContext, "Error Message: " + baseResp.errStr, Toast.LENGTH_LONG).show();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(imContext, R.string.share_success, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Runs for every response type, not only shares.
        finish();
    }
}
