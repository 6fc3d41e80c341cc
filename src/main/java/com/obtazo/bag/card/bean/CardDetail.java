/*
 * Holder for one card's fields, with no logic. It implements IInfo through its String id. Getters
 * exist only for the fields the class exposes; memberId, typeId, createTime and storeName have
 * setters only. The media wrapper is created with the object and reached through its getter alone.
 */
package com.obtazo.bag.card.bean;

import com.base.mob.bean.IInfo;
import com.base.mob.bean.MediaWrapperInfo;

/**
 * Detail of one member card.
 */
public class CardDetail implements IInfo {
    private String id;
    private String typeName;
    /**
     * Amounts are doubles, so a value such as 0.1 is not exact and sums built from them can carry
     * binary rounding error.
     */
    private double money;
    private String cardNo;
    /**
     * Also a double here, while CardItem stores discount as an int.
     */
    private double discount;
    /**
     * A String here, while CardItem uses a long for memberId and merchantId; converting between
     * the two needs parsing.
     */
    private String memberId;
    private int typeId;
    private String createTime;
    private String useRule;
    private String storeName;
    private String merchantId;
    private String merchantName;
    /**
     * Created with the object and never replaced, since it has no setter. Callers fill this one
     * instance through the getter, and it is never null.
     */
    private MediaWrapperInfo mediaWrapperInfo = new MediaWrapperInfo();

    /**
     * IInfo's id accessors are String-typed, as these overrides show.
     */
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

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUseRule() {
        return useRule;
    }

    public void setUseRule(String useRule) {
        this.useRule = useRule;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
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

    public MediaWrapperInfo getMediaWrapperInfo() {
        return mediaWrapperInfo;
    }
}
