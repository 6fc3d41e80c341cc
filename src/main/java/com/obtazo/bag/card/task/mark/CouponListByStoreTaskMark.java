package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 门店优惠券列表任务
 */

public class CouponListByStoreTaskMark extends ATaskMark {

    private String storeId;

    /**
     * The store id this mark is keyed on. It is fixed for the mark's life.
     */
    public CouponListByStoreTaskMark(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * Prints the storeId so that marks of different keys can be told apart.
     */
    public String toString() {
        return "CouponListByStoreTaskMark{storeId='" + storeId + '\'' + "} " + super.toString();
    }
}
