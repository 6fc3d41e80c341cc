/*
 * Appends each page of messages to the raw card cache's message list and copies the page info onto
 * the MessageTaskMark. Unlike the card, coupon and merchant list trackers, it does not override
 * handleTaskRefresh.
 */
package com.obtazo.bag.card.tracker;

import com.base.mob.AMApplication;
import com.base.mob.bean.PageableResult;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.MessageItem;
import com.obtazo.bag.card.task.mark.MessageTaskMark;

import java.util.List;

/**
 * 消息列表跟踪
 */

public class MessageListTracker extends AAccountInvokeTracker {


    public MessageListTracker(AMApplication imContext, IResultReceiver resultReceiver, CardModule cardModule) {
        super(imContext, resultReceiver, cardModule);
    }

    public String TAG() {
        return MessageListTracker.class.getSimpleName();
    }

    @Override
    public void handleResult(OperateResult result) {
        MessageTaskMark messageTaskMark = (MessageTaskMark) result.getTaskMark();
        PageableResult pageableResult = (PageableResult) result.getResultData();
        // Null content appends nothing, but the page info below is still set.
        if(pageableResult.getContent() != null) {
            List<MessageItem> messageItemList = (List<MessageItem>) pageableResult.getContent();
            cardModule.getCardRawCache().addMessageItemList(messageItemList);
        }
        messageTaskMark.setPageInfo(pageableResult.getPageInfo());
    }
}
