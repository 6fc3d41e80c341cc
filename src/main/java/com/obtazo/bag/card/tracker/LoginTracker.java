/*
 * Saves the account info from a login result through the module's shared-preference manager. It
 * extends MAInvokeTracker directly, so login results skip AAccountInvokeTracker's code-1000 check.
 */
package com.obtazo.bag.card.tracker;

import com.base.mob.AMApplication;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.base.mob.tracker.MAInvokeTracker;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.AccountInfo;

/**
 * 登录跟踪器
 */
public class LoginTracker extends MAInvokeTracker {

    private CardModule cardModule;

    public String TAG() {
        return LoginTracker.class.getSimpleName();
    }


    public LoginTracker(AMApplication imContext, IResultReceiver resultReceiver, CardModule cardModule) {
        super(imContext, resultReceiver);
        this.cardModule = cardModule;
    }

    @Override
    public void handleResult(OperateResult result) {
        AccountInfo accountInfo = (AccountInfo) result.getResultData();
        // Null data saves nothing.
        if(accountInfo != null) {
            cardModule.getCardSharedPrefManager().saveAccountInfo(accountInfo);
        }
    }

}
