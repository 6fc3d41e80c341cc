/*
 * Writes the unread message count from a result into the raw card cache. It extends
 * MAInvokeTracker directly, so it does not get the code-1000 login check.
 */
package com.obtazo.bag.card.tracker;

import com.base.mob.AMApplication;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.base.mob.tracker.MAInvokeTracker;
import com.obtazo.bag.card.CardModule;

/**
 * 未读消息数量跟踪器
 */

public class MessageCountTracker extends MAInvokeTracker {

    private CardModule cardModule;

    public String TAG() {
        return MessageCountTracker.class.getSimpleName();
    }


    public MessageCountTracker(AMApplication imContext, IResultReceiver resultReceiver, CardModule cardModule) {
        super(imContext, resultReceiver);
        this.cardModule = cardModule;
    }

    @Override
    public void handleResult(OperateResult result) {
        // Unboxing the Integer means the result data must be a non-null Integer, or this line
        // throws.
        int count = (Integer) result.getResultData();
        cardModule.getCardRawCache().setMessageCount(count);
    }

}
