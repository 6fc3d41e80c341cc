/*
 * Holder for one coupon, with no logic. It implements IInfo through a String id. Money values are
 * doubles, dates are kept as text, and isDelete, createTime, upStatus and stock have setters only.
 * Unlike the card beans, it carries no media wrapper.
 */
package com.obtazo.bag.card.bean;

import com.base.mob.bean.IInfo;

/**
 * One coupon.
 */
public class CouponItem implements IInfo {
    private String id;
    private String name;
    /**
     * Kept as text, so the shown code attaches no meaning to its values; RechargeCardItem instead
     * turns isDelete into a boolean.
     */
    private String isDelete;
    /**
     * Doubles, so amounts such as 0.1 are not held exactly; compare them with a tolerance or
     * BigDecimal rather than ==.
     */
    private double amount;
    private double conditions;
    /**
     * Dates stay strings; the class neither parses nor orders them, so any range check must parse
     * them first.
     */
    private String startDate;
    private String endDate;
    private String createTime;
    private String upStatus;
    private String merchantId;
    private String merchantName;
    /**
     * Defaults to 0 when never set.
     */
    private int stock;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getConditions() {
        return conditions;
    }

    public void setConditions(double conditions) {
        this.conditions = conditions;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpStatus(String upStatus) {
        this.upStatus = upStatus;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
