/*
 * Keeps the current user's data in memory: account info, trade records, about info, messages with
 * a count, and coupons. clearCache resets all of it, nulling single objects and emptying lists in
 * place. getMaxCouponItem picks the best coupon for a payment amount.
 */
package com.obtazo.bag.card.cache;

import com.base.mob.cache.ICacher;
import com.obtazo.bag.card.bean.AboutInfo;
import com.obtazo.bag.card.bean.AccountInfo;
import com.obtazo.bag.card.bean.CouponItem;
import com.obtazo.bag.card.bean.MessageItem;
import com.obtazo.bag.card.bean.TradeRecordItem;

import java.util.ArrayList;
import java.util.List;

public class CardRawCache implements ICacher {

    /**
     * 缓存当前用户个人信息
     */
    private AccountInfo accountInfo;

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * 缓存当前用户交易信息
     */
    private List<TradeRecordItem> tradeRecordItemList = new ArrayList<TradeRecordItem>();

    public List<TradeRecordItem> getTradeRecordItemList() {
        return tradeRecordItemList;
    }

    public void setTradeRecordItemList(
            List<TradeRecordItem> tradeRecordItemList) {
        // The given list is stored as is, not copied. Later clear and add calls act on the
        // caller's list.
        this.tradeRecordItemList = tradeRecordItemList;
    }

    public void clearTradeRecordItemList() {
        this.tradeRecordItemList.clear();
    }

    public void addTradeRecordItemList(List<TradeRecordItem> tradeRecordItemList) {
        this.tradeRecordItemList.addAll(tradeRecordItemList);
    }

    private AboutInfo aboutInfo;

    public AboutInfo getAboutInfo() {
        return aboutInfo;
    }

    public void setAboutInfo(AboutInfo aboutInfo) {
        this.aboutInfo = aboutInfo;
    }

    private int messageCount = 0;
    private List<MessageItem> messageItemList = new ArrayList<MessageItem>();

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public List<MessageItem> getMessageItemList() {
        return messageItemList;
    }

    public void addMessageItemList(List<MessageItem> messageItemList) {
        this.messageItemList.addAll(messageItemList);
    }

    /**
     * 优惠券Item列表缓存
     */
    private List<CouponItem> couponItemList = new ArrayList<CouponItem>();

    public List<CouponItem> getCouponItemList() {
        return couponItemList;
    }

    public void setCouponItemList(List<CouponItem> couponItemList) {
        this.couponItemList = couponItemList;
    }

    /**
     * Keeps coupons whose condition is at most money, then returns the one with the largest
     * amount. Example: coupons (condition 50, amount 5), (100, 10) and (20, 3) with money 60 keep
     * the first and third and return amount 5. A tie keeps the earlier coupon. An empty list, or
     * no amount above 0, returns null.
     */
    public CouponItem getMaxCouponItem(double money) {
        List<CouponItem> resultList = new ArrayList<CouponItem>();
        if (couponItemList != null && couponItemList.size() > 0) {
            for (CouponItem couponItem : couponItemList) {
                if (couponItem.getConditions() <= money) {
                    resultList.add(couponItem);
                }
            }
        }

        double result = 0.0;
        CouponItem resultItem = null;
        if (resultList.size() > 0) {
            for (CouponItem couponItem : resultList) {
                if (couponItem.getAmount() > result) {
                    result = couponItem.getAmount();
                    resultItem = couponItem;
                }
            }
        }
        return resultItem;
    }

    public void clearCouponItemList() {
        this.couponItemList.clear();
    }

    @Override
    public void clearCache() throws Exception {
        this.accountInfo = null;
        this.aboutInfo = null;
        this.tradeRecordItemList.clear();
        this.messageItemList.clear();
        // Resetting the count keeps it consistent with the list emptied just above.
        this.messageCount = 0;
        this.couponItemList.clear();
    }
}
