/*
 * Handles a successful trade-record request. The result's task mark and data are cast to
 * TradeRecordTaskMark and PageableResult. Any page content is added to the card module's raw
 * cache, and the page info is then stored on the task mark.
 */
package com.obtazo.bag.card.tracker;

import com.base.mob.AMApplication;
import com.base.mob.bean.PageableResult;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.TradeRecordItem;
import com.obtazo.bag.card.task.mark.TradeRecordTaskMark;

import java.util.List;

/**
 * 获取交易记录
 *
 */
public class TradeRecordTracker extends AAccountInvokeTracker {

    @Override
    public String TAG() {
        return TradeRecordTracker.class.getSimpleName();
    }

    public TradeRecordTracker(AMApplication imContext, IResultReceiver resultReceiver,
            CardModule cardModule) {
        super(imContext, resultReceiver, cardModule);
    }

    /**
     * 成功之后的结果处理
     */
    @Override
    public void handleResult(OperateResult result) {

        // Both casts throw ClassCastException if the producing task did not use these types.
        TradeRecordTaskMark tradeRecordTaskMark = (TradeRecordTaskMark) result.getTaskMark();

        PageableResult pageableResult = (PageableResult) result.getResultData();

        // Null content only skips the cache step; page info is still written below.
        if (pageableResult.getContent() != null) {

            // Unchecked cast: element types are not checked here, so a wrong element type fails
            // only when an item is read.
            List<TradeRecordItem> tradeRecordItemList = (List<TradeRecordItem>) pageableResult
                    .getContent();

            cardModule.getCardRawCache().addTradeRecordItemList(tradeRecordItemList);

        }

        // Sits outside the null check, so the mark's page info is updated for every result.
        tradeRecordTaskMark.setPageInfo(pageableResult.getPageInfo());

    }
}
