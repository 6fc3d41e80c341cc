/*
 * Keeps the merchant item cache in step with paged merchant list results. A refresh deletes this
 * mark's index entry. Each result adds its page content to the cache under the
 * MerchantListTaskMark, then copies the page info onto that mark.
 */
package com.obtazo.bag.card.tracker;

import com.base.mob.AMApplication;
import com.base.mob.bean.PageableResult;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.base.mob.task.mark.ATaskMark;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.MerchantItem;
import com.obtazo.bag.card.task.mark.MerchantListTaskMark;

import java.util.List;

/**
 * 商户列表跟踪器
 */

public class MerchantListTracker extends AAccountInvokeTracker {

    public MerchantListTracker(AMApplication imContext, IResultReceiver resultReceiver, CardModule cardModule) {
        super(imContext, resultReceiver, cardModule);
    }

    public String TAG() {
        return MerchantListTracker.class.getSimpleName();
    }

    /**
     * Called for a refresh; removes this mark's index entry from the merchant item cache.
     */
    @Override
    protected void handleTaskRefresh(ATaskMark taskMark, OperateResult result) {
        cardModule.getMerchantItemCache().deleteItemInfoIndexFromCache(taskMark);
    }

    @Override
    public void handleResult(OperateResult result) {
        MerchantListTaskMark merchantListTaskMark = (MerchantListTaskMark) result.getTaskMark();
        PageableResult pageableResult = (PageableResult) result.getResultData();
        // Null content adds nothing to the cache.
        if(pageableResult.getContent() != null) {
            List<MerchantItem> merchantItemList = (List<MerchantItem>)pageableResult.getContent();
            cardModule.getMerchantItemCache().addItemInfoToCache(merchantListTaskMark, merchantItemList);
        }
        // Page info is copied even when the content is null.
        merchantListTaskMark.setPageInfo(pageableResult.getPageInfo());
    }
}
