/*
 * Serializable holder for a coupon query result: a coupon list, a disabled count and a usage
 * description.
 */
package com.obtazo.bag.card.bean;

import java.io.Serializable;
import java.util.List;

public class CouponResult implements Serializable {
    private int disableCount;
    /**
     * Nothing initializes this list, so it stays null until set.
     */
    private List<CouponItem> couponItemList;
    private String useDesc;

    public int getDisableCount() {
        return disableCount;
    }

    public void setDisableCount(int disableCount) {
        this.disableCount = disableCount;
    }

    public List<CouponItem> getCouponItemList() {
        return couponItemList;
    }

    public void setCouponItemList(List<CouponItem> couponItemList) {
        this.couponItemList = couponItemList;
    }

    public String getUseDesc() {
        return useDesc;
    }

    public void setUseDesc(String useDesc) {
        this.useDesc = useDesc;
    }
}
