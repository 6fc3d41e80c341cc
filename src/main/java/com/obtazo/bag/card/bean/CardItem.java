/*
 * Holder for one list entry, with no logic. It implements IInfo through a String id. Most fields
 * have setters only, and the exposed getters are merchantId, merchantName, id and the media
 * wrapper.
 */
package com.obtazo.bag.card.bean;

import com.base.mob.bean.IInfo;
import com.base.mob.bean.MediaWrapperInfo;

/**
 * One card of the card list.
 */
public class CardItem implements IInfo {
    private String id;
    private String createTime;
    /**
     * An int here, while CardDetail keeps discount as a double, so a fractional value cannot be
     * held.
     */
    private int discount;
    private String cardNo;
    private double money;
    private int typeId;
    /**
     * A long, unlike the String memberId and merchantId in CardDetail.
     */
    private long memberId;
    private long merchantId;
    private String merchantName;
    /**
     * Eagerly created and never replaced, so callers fill this one instance through the getter and
     * it is never null.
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(long merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public MediaWrapperInfo getMediaWrapperInfo() {
        return mediaWrapperInfo;
    }
}
