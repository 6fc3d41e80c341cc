/*
 * Implements both card service interfaces by forwarding each call, with its arguments unchanged,
 * to the HttpCardService given at construction. It returns that client's result and lets its
 * ActionException pass through. No caching or local storage happens here, so every call goes out
 * through the HTTP client. Two methods are renamed on the way: getAbout calls getAboutInfo, and
 * messageCount calls getMessageCount.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.AMApplication;
import com.base.mob.bean.PageableResult;
import com.base.mob.service.ActionException;
import com.obtazo.bag.card.bean.AboutInfo;
import com.obtazo.bag.card.bean.AccountInfo;
import com.obtazo.bag.card.bean.CardDetail;
import com.obtazo.bag.card.bean.CouponItem;
import com.obtazo.bag.card.bean.OrderItem;
import com.obtazo.bag.card.bean.RechargeCardItem;
import com.obtazo.bag.card.service.ICardHttpService;
import com.obtazo.bag.card.service.ICardLocalService;

import java.util.List;

/**
 * 暗卡项目本地接口实现类
 *
 * @see ICardLocalService
 * @see #httpCardService
 */
public class LocalCardService implements ICardHttpService,
        ICardLocalService {

    /**
     * Target of every delegated call; each method dereferences it without a check, so it must be
     * non-null.
     */
    private HttpCardService httpCardService;
    private AMApplication imContext;


    /**
     * Both references are stored as given with no null check, so a null client fails only at the
     * first call.
     */
    public LocalCardService(HttpCardService httpCardService,
                            AMApplication imContext) {
        this.httpCardService = httpCardService;
        this.imContext = imContext;
    }

    @Override
    public void register(String mobile, String pwd, String validateCode)
            throws ActionException {
        // Returns nothing; an AccountInfo is only obtained afterwards through login or
        // getUserInfo.
        this.httpCardService.register(mobile, pwd, validateCode);
    }

    @Override
    public AccountInfo login(String mobile, String pwd, String clientId)
            throws ActionException {
        // Returns the account parsed by the HTTP client unchanged.
        return this.httpCardService.login(mobile, pwd, clientId);
    }

    @Override
    public AccountInfo getUserInfo() throws ActionException {
        return this.httpCardService.getUserInfo();
    }

    @Override
    public String getVerifyCode(String mobile, String codeType)
            throws ActionException {
        return this.httpCardService.getVerifyCode(mobile, codeType);
    }

    /**
     * 更新交易密码
     *
     * @param payPwd
     * @param validateCode
     * @throws ActionException
     */
    @Override
    public void updatePayPwd(String payPwd, String validateCode) throws ActionException {
        // Forwarded as is; any check on the validation code happens beyond this layer.
        httpCardService.updatePayPwd(payPwd, validateCode);
    }

    /**
     * 更新密码
     *
     * @param mobile
     * @param newPwd
     * @param validateCode
     * @throws ActionException
     */
    @Override
    public void updatePwd(String mobile, String newPwd, String validateCode) throws ActionException {
        httpCardService.updatePwd(mobile, newPwd, validateCode);
    }

    /**
     * 消息推送配置
     *
     * @param pushOn
     * @param ringOn
     * @param vibrateOn
     * @throws ActionException
     */
    @Override
    public void updatePushConfig(String pushOn, String ringOn, String vibrateOn) throws ActionException {
        httpCardService.updatePushConfig(pushOn, ringOn, vibrateOn);
    }

    /**
     * 意见反馈
     *
     * @param content
     * @param mobile
     * @throws ActionException
     */
    @Override
    public void addFeedBack(String content, String mobile) throws ActionException {
        httpCardService.addFeedBack(content, mobile);
    }

    /**
     * 更新用户个人信息
     *
     * @param name:姓名
     * @param sex：性别
     * @param birth:生日
     * @param addressPre:地址
     * @param address:具体地址
     * @param email：邮箱
     * @throws ActionException
     */
    @Override
    public void updateUserInfo(String name, String sex, String birth, String addressPre, String address, String email) throws ActionException {
        httpCardService.updateUserInfo(name, sex, birth, addressPre, address, email);
    }

    /**
     * 获取历史交易记录
     *
     * @param cardId
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws ActionException
     */
    @Override
    public PageableResult getTradeRecordList(String cardId, int pageIndex, int pageSize) throws ActionException {
        // Paging values are passed through without range checks.
        return this.httpCardService.getTradeRecordList(cardId, pageIndex, pageSize);
    }

    @Override
    public void consume(String cardId, String storeId, String couponId, String consumeMoney, String payPwd) throws ActionException {
        // The amount and payment password go straight through; this layer adds no checks before
        // the deduction request.
        this.httpCardService.consume(cardId, storeId, couponId, consumeMoney, payPwd);
    }

    @Override
    public PageableResult getCardList() throws ActionException {
        // The card list carries page info even though no paging arguments are given.
        return this.httpCardService.getCardList();
    }

    @Override
    public PageableResult getMerchantList(int pageIndex, int pageSize) throws ActionException {
        return this.httpCardService.getMerchantList(pageIndex, pageSize);
    }

    @Override
    public PageableResult getCouponList(int pageIndex, int pageSize) throws ActionException {
        return this.httpCardService.getCouponList(pageIndex, pageSize);
    }

    @Override
    public List<CouponItem> getCouponListByStore(String storeId) throws ActionException {
        // A plain list rather than a PageableResult, since the store coupon call has no paging.
        return this.httpCardService.getCouponListByStore(storeId);
    }

    @Override
    public void getCoupon(String couponId) throws ActionException {
        // A void action despite its name; only an ActionException reports failure.
        this.httpCardService.getCoupon(couponId);
    }

    @Override
    public CardDetail getCardDetail(String cardId, String storeId) throws ActionException {
        return this.httpCardService.getCardDetail(cardId, storeId);
    }

    @Override
    public List<RechargeCardItem> getRechargeCardList(String storeId, String merchantId) throws ActionException {
        // May return null when the reply has no cards.
        return this.httpCardService.getRechargeCardList(storeId, merchantId);
    }

    @Override
    public AboutInfo getAbout() throws ActionException {
        // The interface name getAbout maps to the client's getAboutInfo; the result object is
        // returned unchanged.
        return this.httpCardService.getAboutInfo();
    }

    @Override
    public OrderItem createOrder(String rechargeCardId) throws ActionException {
        return this.httpCardService.createOrder(rechargeCardId);
    }

    @Override
    public PageableResult getMessageList(int pageIndex, int pageSize)
            throws ActionException {
        // The item list inside may be null when there are no messages.
        return httpCardService.getMessageList(pageIndex, pageSize);
    }

    @Override
    public int messageCount() throws ActionException {
        // The interface name messageCount maps to getMessageCount; the value is 0 when the
        // server's data field is missing.
        return httpCardService.getMessageCount();
    }

    @Override
    public String getShareLink(String merchantId) throws ActionException {
        return httpCardService.getShareLink(merchantId);
    }
}
