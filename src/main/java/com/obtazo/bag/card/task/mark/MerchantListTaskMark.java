/*
 * Paged task marker; MerchantListTracker caches items under it and stores its page info after each
 * result.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.APageTaskMark;

/**
 * 商户列表任务
 */

public class MerchantListTaskMark extends APageTaskMark {

    public String toString() {
        return "MerchantListTaskMark{} " + super.toString();
    }
}
