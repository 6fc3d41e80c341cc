/*
 * Plain holder of eight string fields with no logic. Each field has a getter and setter except
 * orderNo, which can only be set. Numeric-looking values such as timeStamp are kept as strings.
 */
package com.obtazo.bag.card.bean;

/**
 * WeChat-Pay prepay order of a recharge.
 */
public class OrderItem {
    private String appId;
    private String nonceStr;
    private String orderNo;
    /**
     * Named packageName; its value is whatever the setter was given.
     */
    private String packageName;
    private String partnerId;
    private String paySign;
    private String prepayId;
    /**
     * A String, so it is never parsed or converted here.
     */
    private String timeStamp;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPaySign() {
        return paySign;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
