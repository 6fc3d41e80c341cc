/*
 * Stores the about info from a finished task in the module's raw card cache. It extends
 * MAInvokeTracker directly, so it bypasses AAccountInvokeTracker's code-1000 check.
 */
package com.obtazo.bag.card.tracker;

import com.base.mob.AMApplication;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.base.mob.tracker.MAInvokeTracker;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.AboutInfo;

/**
 * 关于信息结果跟踪器
 */

public class AboutTracker extends MAInvokeTracker {

    private CardModule cardModule;

    public String TAG() {
        return AboutTracker.class.getSimpleName();
    }


    public AboutTracker(AMApplication imContext, IResultReceiver resultReceiver, CardModule cardModule) {
        super(imContext, resultReceiver);
        this.cardModule = cardModule;
    }

    @Override
    public void handleResult(OperateResult result) {
        AboutInfo aboutInfo = (AboutInfo) result.getResultData();
        // Null data leaves any about info cached earlier in place.
        if(aboutInfo != null) {
            cardModule.getCardRawCache().setAboutInfo(aboutInfo);
        }
    }
}
