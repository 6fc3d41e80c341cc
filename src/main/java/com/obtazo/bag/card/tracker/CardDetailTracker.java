/*
 * Adds a card detail result to the module's card detail cache, keyed by the CardDetailTaskMark
 * that produced it. As an AAccountInvokeTracker subclass it also gets the code-1000 login check.
 */
package com.obtazo.bag.card.tracker;

import com.base.mob.AMApplication;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.CardDetail;
import com.obtazo.bag.card.task.mark.CardDetailTaskMark;

/**
 * 会员卡详情结果跟踪器
 */

public class CardDetailTracker extends AAccountInvokeTracker {

    public String TAG() {
        return CardDetailTracker.class.getSimpleName();
    }

    public CardDetailTracker(AMApplication imContext, IResultReceiver resultReceiver, CardModule cardModule) {
        super(imContext, resultReceiver, cardModule);
    }

    @Override
    public void handleResult(OperateResult result) {
        CardDetailTaskMark taskMark = (CardDetailTaskMark) result.getTaskMark();
        CardDetail cardDetail = (CardDetail) result.getResultData();
        // Null data adds nothing, so the cache keeps whatever it already holds for that mark.
        if(cardDetail != null) {
            cardModule.getCardDetailCache().addItemInfoToCache(taskMark, cardDetail);
        }
    }
}
