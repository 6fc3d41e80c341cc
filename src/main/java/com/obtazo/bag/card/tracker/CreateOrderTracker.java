/*
 * Keeps a created recharge order as the inherited trackerResult instead of writing it to a cache.
 * A null order leaves trackerResult unchanged.
 */
package com.obtazo.bag.card.tracker;

import com.base.mob.AMApplication;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.OrderItem;

/**
 * 充值订单跟踪器
 */
public class CreateOrderTracker extends AAccountInvokeTracker {

    public String TAG() {
        return CreateOrderTracker.class.getSimpleName();
    }

    public CreateOrderTracker(AMApplication imContext, IResultReceiver resultReceiver, CardModule cardModule) {
        super(imContext, resultReceiver, cardModule);
    }

    @Override
    public void handleResult(OperateResult result) {
        OrderItem orderItem = (OrderItem) result.getResultData();
        if (orderItem != null) {
            trackerResult = orderItem;
        }
    }
}
