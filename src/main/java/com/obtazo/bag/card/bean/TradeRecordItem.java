/*
 * Plain holder for one trade, with no logic. Only tradeType, createTime and money have getters,
 * and id, cardId and memberId can only be set.
 */
package com.obtazo.bag.card.bean;

/**
 * One purchase or consumption of a card.
 */
public class TradeRecordItem {
    private String id;
    private String cardId;
    /**
     * Kept as a string; this class gives its values no meaning.
     */
    private String tradeType;
    private String createTime;
    /**
     * A double, so sums of many records can carry binary rounding error.
     */
    private double money;
    private String memberId;

    public void setId(String id) {
        this.id = id;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
