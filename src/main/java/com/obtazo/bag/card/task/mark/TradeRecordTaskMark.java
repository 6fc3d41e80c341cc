/*
 * Paged task marker that adds no fields beyond those of its base class.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.APageTaskMark;

/**
 * 交易记录列表任务
 */

public class TradeRecordTaskMark extends APageTaskMark {

    public String toString() {
        return "TradeRecordTaskMark{} " + super.toString();
    }
}
