/*
 * Task marker with no fields of its own; toString puts its class name before the base text.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 领取优惠券
 */

public class GetCouponTaskMark extends ATaskMark {

    public String toString() {
        return "GetCouponTaskMark{} " + super.toString();
    }
}
