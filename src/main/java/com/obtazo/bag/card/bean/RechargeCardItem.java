/*
 * Holder for one card on sale, with no logic. It implements IInfo through a String id. Of its
 * plain fields, only typeName, discount, money and storeName have getters, and the rest are set
 * only. Deletion state arrives as a boolean through setIsDelete. The media wrapper is created with
 * the object and reached through its getter.
 */
package com.obtazo.bag.card.bean;

import com.base.mob.bean.IInfo;
import com.base.mob.bean.MediaWrapperInfo;

/**
 * One recharge card on sale; storeName is the name of the list it came in.
 */
public class RechargeCardItem implements IInfo {
    private String id;
    private String typeName;
    private String checkStatus;
    private String merchantName;
    /**
     * Defaults to false, so a card whose setter was never called looks deleted.
     */
    private boolean notDeleted;
    private String createTime;
    /**
     * Discount and money are doubles, so they carry binary rounding; use BigDecimal, as
     * PhoUtil.subArith does, for exact differences.
     */
    private double discount;
    private double money;
    /**
     * useCount and totalCount have setters only; nothing here compares them.
     */
    private int useCount;
    private String merchantId;
    private int typeId;
    private String upStatus;
    private int totalCount;
    private String remark;
    /**
     * The only plain field besides id, typeName, discount and money that can be read back.
     */
    private String storeName;
    /**
     * Created with the object and never replaced, since it has no setter. Callers fill this one
     * instance through the getter, and it is never null.
     */
    private MediaWrapperInfo mediaWrapperInfo = new MediaWrapperInfo();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    // The handler passes "0".equals(isDelete), so true means the card is not deleted.
    public void setIsDelete(boolean notDeleted) {
        this.notDeleted = notDeleted;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUpStatus(String upStatus) {
        this.upStatus = upStatus;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public MediaWrapperInfo getMediaWrapperInfo() {
        return mediaWrapperInfo;
    }
}
