/*
 * Paged task marker whose page info MessageListTracker sets after each result.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.APageTaskMark;

/**
 * 消息列表任务
 */

public class MessageTaskMark extends APageTaskMark {

    public String toString() {
        return "MessageTaskMark{} " + super.toString();
    }
}
