/*
 * Feeds paged coupon results into the coupon item cache and onto the CouponListTaskMark. A refresh
 * removes this mark's cache index entry. Each result unwraps a CouponResult from the page content,
 * adds its non-empty coupon list to the cache, and copies the disabled count and usage text onto
 * the mark, then the page info.
 */
package com.obtazo.bag.card.tracker;

import com.base.mob.AMApplication;
import com.base.mob.bean.PageableResult;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.base.mob.task.mark.ATaskMark;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.CouponItem;
import com.obtazo.bag.card.bean.CouponResult;
import com.obtazo.bag.card.task.mark.CouponListTaskMark;

import java.util.List;

/**
 * 优惠券列表跟踪器
 */

public class CouponListTracker extends AAccountInvokeTracker {

    public CouponListTracker(AMApplication imContext, IResultReceiver resultReceiver, CardModule cardModule) {
        super(imContext, resultReceiver, cardModule);
    }

    public String TAG() {
        return CouponListTracker.class.getSimpleName();
    }

    /**
     * Called for a refresh; drops the coupon cache's index entry for this mark.
     */
    @Override
    protected void handleTaskRefresh(ATaskMark taskMark, OperateResult result) {
        cardModule.getCouponItemCache().deleteItemInfoIndexFromCache(taskMark);
    }

    @Override
    public void handleResult(OperateResult result) {
        CouponListTaskMark couponListTaskMark = (CouponListTaskMark) result.getTaskMark();
        PageableResult pageableResult = (PageableResult) result.getResultData();
        // Here the page content is a single CouponResult, not a list as in the other list
        // trackers.
        if(pageableResult.getContent() != null) {
            CouponResult couponResult = (CouponResult)pageableResult.getContent();
            List<CouponItem> couponItemList = couponResult.getCouponItemList();
            // An empty coupon list adds nothing, yet the count, usage text and page info are still
            // updated.
            if(couponItemList != null && couponItemList.size() > 0) {
                cardModule.getCouponItemCache().addItemInfoToCache(couponListTaskMark, couponItemList);
            }
            couponListTaskMark.setDisableCount(couponResult.getDisableCount());
            couponListTaskMark.setUseDesc(couponResult.getUseDesc());
        }
        // Page info is set even when the content is null.
        couponListTaskMark.setPageInfo(pageableResult.getPageInfo());
    }

}
