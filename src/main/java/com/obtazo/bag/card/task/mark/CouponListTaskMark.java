/*
 * Paged task marker that also carries the usage text and the disabled-coupon count.
 * CouponListTracker copies both from each non-null CouponResult before it sets the page info.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.APageTaskMark;

/**
 * 我的卡券
 */
public class CouponListTaskMark extends APageTaskMark {

    //如何使用
    private String useDesc;
    //失效券数
    private int disableCount;

    public String getUseDesc() {
        return useDesc;
    }

    public void setUseDesc(String useDesc) {
        this.useDesc = useDesc;
    }

    public int getDisableCount() {
        return disableCount;
    }

    public void setDisableCount(int disableCount) {
        this.disableCount = disableCount;
    }

    /**
     * Only the class name is added here; useDesc and disableCount do not appear in the string.
     */
    public String toString() {
        return "CouponListTaskMark{} " + super.toString();
    }
}
