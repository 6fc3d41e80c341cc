/*
 * Stores a store's coupon list in the raw card cache.
 */
package com.obtazo.bag.card.tracker;

import com.base.mob.AMApplication;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.CouponItem;

import java.util.List;

/**
 * 根据门店查看优惠券列表
 */

public class CouponListByStoreTracker extends AAccountInvokeTracker {


    public CouponListByStoreTracker(AMApplication imContext, IResultReceiver resultReceiver, CardModule cardModule) {
        super(imContext, resultReceiver, cardModule);
    }

    public String TAG() {
        return CouponListByStoreTracker.class.getSimpleName();
    }

    @Override
    public void handleResult(OperateResult result) {
        List<CouponItem> couponItemList = (List<CouponItem>)result.getResultData();
        // Only a non-empty list is stored; a null or empty result leaves the earlier list in the
        // cache.
        if(couponItemList != null && couponItemList.size() > 0) {
            cardModule.getCardRawCache().setCouponItemList(couponItemList);
        }
    }
}
