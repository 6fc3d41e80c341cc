/*
 * Handles a successful verification-code request by storing the raw result data, uncast, in the
 * inherited trackerResult field.
 */
package com.obtazo.bag.card.tracker;

import com.base.mob.AMApplication;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.obtazo.bag.card.CardModule;

/**
 * 发送验证码
 *
 */
public class VerifyCodeTracker extends AAccountInvokeTracker {

    @Override
    public String TAG() {
        return VerifyCodeTracker.class.getSimpleName();
    }

    public VerifyCodeTracker(AMApplication imContext, IResultReceiver resultReceiver,
            CardModule cardModule) {
        super(imContext, resultReceiver, cardModule);
    }

    @Override
    public void handleResult(OperateResult result) {

        // Stored without casting, so whoever reads trackerResult must know the data's actual type.
        trackerResult = result.getResultData();

    }
}
