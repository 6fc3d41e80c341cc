/*
 * Paged task marker with no fields of its own; CardListTracker stores its page info after each
 * result.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.APageTaskMark;

/**
 * 会员卡列表任务
 */

public class CardListTaskMark extends APageTaskMark {

    public String toString() {
        return "CardListTaskMark{} " + super.toString();
    }
}
