/*
 * Adds a recharge card list result to the recharge item cache, under the RechargeListTaskMark that
 * produced it. The result is a plain list rather than a PageableResult, so no page info is set.
 */
package com.obtazo.bag.card.tracker;

import com.base.mob.AMApplication;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.RechargeCardItem;
import com.obtazo.bag.card.task.mark.RechargeListTaskMark;

import java.util.List;

/**
 * 充值卡跟踪器
 */

public class RechargeCardTracker extends AAccountInvokeTracker {

    public String TAG() {
        return RechargeCardTracker.class.getSimpleName();
    }

    public RechargeCardTracker(AMApplication imContext, IResultReceiver resultReceiver, CardModule cardModule) {
        super(imContext, resultReceiver, cardModule);
    }

    @Override
    public void handleResult(OperateResult result) {
        RechargeListTaskMark taskMark = (RechargeListTaskMark) result.getTaskMark();
        List<RechargeCardItem> rechargeCardItemList = (List<RechargeCardItem>)result.getResultData();
        // Null data adds nothing; an empty list is still passed to the cache.
        if(rechargeCardItemList != null) {
            cardModule.getRechargeItemCache().addItemInfoToCache(taskMark, rechargeCardItemList);
        }
    }
}
