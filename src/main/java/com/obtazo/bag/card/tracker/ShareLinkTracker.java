/*
 * Keeps the share link result as the inherited trackerResult. There is no type check or null test,
 * so a null result overwrites any earlier value.
 */
package com.obtazo.bag.card.tracker;

import com.base.mob.AMApplication;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.obtazo.bag.card.CardModule;

/**
 * 分享链接跟踪
 */
public class ShareLinkTracker extends AAccountInvokeTracker {

    public ShareLinkTracker(AMApplication imContext, IResultReceiver resultReceiver, CardModule cardModule) {
        super(imContext, resultReceiver, cardModule);
    }

    public String TAG() {
        return ShareLinkTracker.class.getSimpleName();
    }

    @Override
    public void handleResult(OperateResult result) {
        trackerResult = result.getResultData();
    }
}
