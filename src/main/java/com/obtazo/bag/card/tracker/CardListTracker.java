/*
 * Keeps the card item cache in step with paged card list results. On a refresh it deletes the
 * cache index entry for the task mark. Each result passes its page content to setItemInfoToCache
 * under the CardListTaskMark and then copies the page info onto that mark.
 */
package com.obtazo.bag.card.tracker;

import com.base.mob.AMApplication;
import com.base.mob.bean.PageableResult;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.base.mob.task.mark.ATaskMark;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.CardItem;
import com.obtazo.bag.card.task.mark.CardListTaskMark;

import java.util.List;

/**
 * 会员卡列表结果跟踪器
 */
public class CardListTracker extends AAccountInvokeTracker {

    public String TAG() {
        return CardListTracker.class.getSimpleName();
    }

    public CardListTracker(AMApplication imContext, IResultReceiver resultReceiver, CardModule cardModule) {
        super(imContext, resultReceiver, cardModule);
    }

    /**
     * Called for a refresh; removes this mark's index entry from the card item cache.
     */
    @Override
    protected void handleTaskRefresh(ATaskMark taskMark, OperateResult result) {
        cardModule.getCardItemCache().deleteItemInfoIndexFromCache(taskMark);
    }

    @Override
    public void handleResult(OperateResult result) {
        CardListTaskMark taskMark = (CardListTaskMark) result.getTaskMark();
        PageableResult pageableResult = (PageableResult) result.getResultData();
        // Null content skips the cache, but the page info is still copied, so the mark's paging
        // state follows every result.
        if(pageableResult.getContent() != null) {
            List<CardItem> cardItemList = (List<CardItem>) pageableResult.getContent();
            cardModule.getCardItemCache().setItemInfoToCache(taskMark, cardItemList);
        }
        taskMark.setPageInfo(pageableResult.getPageInfo());
    }

}
