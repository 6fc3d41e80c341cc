/*
 * Client for the card service's HTTP API, built on AHttpRequestService. Each public method follows
 * the same three steps. It asks the injected protocol factory for a ProtocolWrap describing the
 * call, and sends it with the inherited requestServiceResource to get the raw reply bytes. It then
 * feeds those bytes to a freshly created JSON handler and reads typed results from it. Methods
 * returning nothing use the generic JsonResultStateHandler and drop it after parsing, while list
 * calls wrap a handler's items and page data in a PageableResult. A new handler is made per call,
 * so no parse state is shared between requests; the only state held across calls is the factory
 * set in the constructor.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.AMApplication;
import com.base.mob.bean.PageableResult;
import com.base.mob.service.AHttpRequestService;
import com.base.mob.service.ActionException;
import com.base.mob.service.impl.JsonResultStateHandler;
import com.base.mob.service.impl.ProtocolWrap;
import com.obtazo.bag.card.bean.AboutInfo;
import com.obtazo.bag.card.bean.AccountInfo;
import com.obtazo.bag.card.bean.AreaInfo;
import com.obtazo.bag.card.bean.CardDetail;
import com.obtazo.bag.card.bean.CouponItem;
import com.obtazo.bag.card.bean.OrderItem;
import com.obtazo.bag.card.bean.RechargeCardItem;

import java.util.List;

/**
 * 暗卡项目http请求实现类
 *
 */
public class HttpCardService extends AHttpRequestService {

    /**
     * Simple class name, also handed to the base constructor as its tag.
     */
    public static final String TAG = HttpCardService.class.getSimpleName();

    /**
     * Host and port of the API server, written without a scheme; private, so other code sees only
     * the combined SERVICE_DOMAIN.
     */
    private static final String DOMAIN = "card-api.example:8081";          // 域名API-SERVER

    /**
     * Service prefix used for every request: the host constant followed by the app path, ending in
     * a slash.
     */
    public static final String SERVICE_DOMAIN = DOMAIN + "/coupon/app/";

    /**
     * Builds the ProtocolWrap for each request method; assigned once in the constructor and
     * dereferenced by every call without a check, so it must not be null.
     */
    private HProtocolCardFactory protocolCardFactory;

    /**
     * http请求实现类
     * @param imContext: 上下文参数
     * @param protocolCardFactory: 卡暗请求协议指令实现类
     */
    public HttpCardService(AMApplication imContext,
                           HProtocolCardFactory protocolCardFactory) {
        // The application context and the class tag go to the base class before the factory is
        // stored.
        super(imContext, TAG);
        this.protocolCardFactory = protocolCardFactory;
    }


    /**
     * Supplies the inherited request code with the fixed service prefix as its default host URL.
     */
    @Override
    protected String getDefaultHostUrl() {
        return SERVICE_DOMAIN;
    }

    /**
     * 用户本地注册
     */
    public void register(String mobile, String pwd,
                                String validateCode) throws ActionException {
        // Void calls like this one parse the reply only for its result state and then discard the
        // handler, so the caller learns of a failure only through the declared ActionException.
        ProtocolWrap pWrap = protocolCardFactory.getRegisterProtocol(mobile, pwd, validateCode);
        byte[] result = requestServiceResource(pWrap);
        JsonResultStateHandler resultHandler = new JsonResultStateHandler();
        resultHandler.parserJson(result);
    }

    /**
     * 获取用户个人信息
     * @return: 用户的个人账户信息
     */
    public AccountInfo getUserInfo() throws ActionException {
        ProtocolWrap pWrap = protocolCardFactory.getUserInfoProtocol();
        byte[] result = requestServiceResource(pWrap);
        // AccountInfoHandler is also used by login, so both methods return the account in the same
        // form.
        AccountInfoHandler resultHandler = new AccountInfoHandler();
        resultHandler.parserJson(result);

        return resultHandler.getAccountInfo();
    }

    public PageableResult getMessageList(int pageIndex, int pageSize)
            throws ActionException {
        // The paged message list wraps the handler's item list and page info together. The item
        // list is null, not empty, when the reply holds no messages, because MessageListHandler
        // only creates it for a non-empty array.
        ProtocolWrap pWrap = protocolCardFactory.getMessageListProtocol(
                pageIndex, pageSize);
        byte[] result = requestServiceResource(pWrap);
        MessageListHandler resultHandler = new MessageListHandler();
        resultHandler.parserJson(result);

        return new PageableResult(resultHandler.getMessageItemList(),
                resultHandler.getPageInfo());
    }

    public int getMessageCount() throws ActionException {
        ProtocolWrap pWrap = protocolCardFactory.getMessageCountProtocol();
        byte[] result = requestServiceResource(pWrap);
        MessageCountHandler resultHandler = new MessageCountHandler();
        resultHandler.parserJson(result);

        // Yields 0 when the reply's data field is missing or not a number, since
        // MessageCountHandler reads it with optInt.
        return resultHandler.getMessageCount();
    }

    /**
     * 更新用户的个人信息
     */
    public void updateUserInfo(String name, String sex, String birth, String addressPre,
                               String address, String email)
            throws ActionException {
        // All six profile fields are sent in one request and nothing is read back; fresh values
        // are only available through a later getUserInfo call.
        ProtocolWrap pWrap = protocolCardFactory.getUpdateUserInfoProtocol(name, sex, birth, addressPre, address, email);
        byte[] result = requestServiceResource(pWrap);
        JsonResultStateHandler resultHandler = new JsonResultStateHandler();
        resultHandler.parserJson(result);
    }

    /**
     * 登录用户
     *
     * @param mobile：用户的手机号
     * @param pwd：用户的密码
     * @param clientId：客户端ID
     * @return：用户的个人账户信息
     */
    public AccountInfo login(String mobile, String pwd, String clientId)
            throws ActionException {
        // Credentials and clientId go to the factory unchanged; the account comes from the same
        // handler that getUserInfo uses.
        ProtocolWrap pWrap = protocolCardFactory.getLoginProtocol(mobile, pwd,
                clientId);
        byte[] result = requestServiceResource(pWrap);
        AccountInfoHandler resultHandler = new AccountInfoHandler();
        resultHandler.parserJson(result);

        return resultHandler.getAccountInfo();
    }

    /**
     * 获取区域信息
     *
     * @param parentId: 上级区域ID
     * @return
     */
    public AreaInfo getAreaInfo(String parentId) throws ActionException {
        // The parentId is passed through as given; whatever AreaInfoHandler builds from the reply
        // is returned as is.
        ProtocolWrap pWrap = protocolCardFactory.getAreaInfoProtocol(parentId);
        byte[] result = requestServiceResource(pWrap);
        AreaInfoHandler resultHandler = new AreaInfoHandler();
        resultHandler.parserJson(result);

        return resultHandler.getAreaInfo();
    }

    /**
     * 获取验证码
     *
     * @param mobile
     * @param codeType
     */
    public String getVerifyCode(String mobile, String codeType)
            throws ActionException {
        // Both arguments are forwarded unchanged; the string that VerifyCodeHandler reads from the
        // reply is returned to the caller.
        ProtocolWrap pWrap = protocolCardFactory.getVerifyCodeProtocol(mobile,
                codeType);
        byte[] result = requestServiceResource(pWrap);
        VerifyCodeHandler resultHandler = new VerifyCodeHandler();
        resultHandler.parserJson(result);

        return resultHandler.getVerifyCode();
    }

    /**
     * 更新交易密码
     *
     * @param payPwd
     * @param validateCode
     * @throws ActionException
     */
    public void updatePayPwd(String payPwd, String validateCode) throws ActionException {
        ProtocolWrap pWrap = protocolCardFactory.getUpdatePayPwdProtocol(payPwd, validateCode);
        byte[] result = requestServiceResource(pWrap);
        JsonResultStateHandler resultHandler = new JsonResultStateHandler();
        resultHandler.parserJson(result);
    }

    /**
     * 更换密码
     *
     * @param mobile
     * @param newPwd
     * @param validateCode
     */
    public void updatePwd(String mobile, String newPwd, String validateCode) throws ActionException {
        // The request is built by getPwdProtocol, whose name does not match this method's name.
        ProtocolWrap pWrap = protocolCardFactory.getPwdProtocol(mobile, newPwd, validateCode);
        byte[] result = requestServiceResource(pWrap);
        JsonResultStateHandler resultHandler = new JsonResultStateHandler();
        resultHandler.parserJson(result);
    }

    /**
     * 消息推送配置
     *
     * @param pushOn
     * @param ringOn
     * @param vibrateOn
     * @throws ActionException
     */

    public void updatePushConfig(String pushOn, String ringOn, String vibrateOn) throws ActionException {
        ProtocolWrap pWrap = protocolCardFactory.getUpdatePushConfigProtocol(pushOn, ringOn, vibrateOn);
        byte[] result = requestServiceResource(pWrap);
        JsonResultStateHandler resultHandler = new JsonResultStateHandler();
        resultHandler.parserJson(result);
    }

    /**
     * 关于更新
     *
     * @return
     * @throws ActionException
     */
    public AboutInfo getAboutInfo() throws ActionException {
        // LocalCardService exposes this call under the name getAbout.
        ProtocolWrap pWrap = protocolCardFactory.getAboutProtocol();
        byte[] result = requestServiceResource(pWrap);
        AboutHandler resultHandler = new AboutHandler();
        resultHandler.parserJson(result);
        return resultHandler.getAboutInfo();
    }

    /**
     * 意见反馈
     *
     * @param content
     * @param mobile
     */
    public void addFeedBack(String content, String mobile) throws ActionException {
        ProtocolWrap pWrap = protocolCardFactory.getFeedBackProtocol(content, mobile);
        byte[] result = requestServiceResource(pWrap);
        JsonResultStateHandler resultHandler = new JsonResultStateHandler();
        resultHandler.parserJson(result);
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
    public PageableResult getTradeRecordList(String cardId, int pageIndex, int pageSize) throws ActionException {
        ProtocolWrap pWrap = protocolCardFactory.getTradeRecordListProtocol(cardId, pageIndex, pageSize);
        byte[] result = requestServiceResource(pWrap);
        // TradeRecordHandler supplies both the record items and the page info; the cardId limits
        // the records to one card only as far as the factory's request does.
        TradeRecordHandler resultHandler = new TradeRecordHandler();
        resultHandler.parserJson(result);
        return new PageableResult(resultHandler.getTradeRecordItemList(), resultHandler
                .getPageInfo());
    }

    /**
     * 扣款操作
     *
     * @param cardId：卡ID
     * @param storeId：门店id
     * @param couponId:优惠券id
     * @param consumeMoney：交易金额
     * @param payPwd：支付密码
     * @throws ActionException
     */
    public void consume(String cardId, String storeId, String couponId, String consumeMoney, String payPwd) throws ActionException {
        // Card, store, coupon, amount and payment password are all passed as strings exactly as
        // received; this method does no validation before sending the deduction request.
        ProtocolWrap pWrap = protocolCardFactory.getConsumeProtocol(cardId, storeId, couponId, consumeMoney, payPwd);
        byte[] result = requestServiceResource(pWrap);
        JsonResultStateHandler resultHandler = new JsonResultStateHandler();
        resultHandler.parserJson(result);
    }

    /**
     * 获取首页的卡列表
     *
     * @return：卡列表
     */
    public PageableResult getCardList() throws ActionException {
        // Takes no paging arguments, yet the handler's page info is still returned together with
        // the cards.
        ProtocolWrap pWrap = protocolCardFactory.getCardListProtocol();
        byte[] result = requestServiceResource(pWrap);
        CardListHandler resultHandler = new CardListHandler();
        resultHandler.parserJson(result);

        return new PageableResult(resultHandler.getCardItemList(), resultHandler.getPageInfo());
    }

    /**
     * 获取商家列表信息
     *
     * @param pageIndex:页数
     * @param pageSize：每页最大条目数
     * @return：商家列表
     */
    public PageableResult getMerchantList(int pageIndex, int pageSize) throws ActionException {
        ProtocolWrap pWrap = protocolCardFactory.getMerchantListProtocol(pageIndex, pageSize);
        byte[] result = requestServiceResource(pWrap);
        MerchantListHandler resultHandler = new MerchantListHandler();
        // MerchantListHandler returns a null item list when there are no merchants; its page info
        // is null only when the reply has no data object.
        resultHandler.parserJson(result);

        return new PageableResult(resultHandler.getMerchantItemList(), resultHandler.getPageInfo());
    }

    /**
     * 获取优惠券列表
     *
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws ActionException
     */
    public PageableResult getCouponList(int pageIndex, int pageSize) throws ActionException {
        ProtocolWrap pWrap = protocolCardFactory.getCouponListProtocol(pageIndex, pageSize);
        byte[] result = requestServiceResource(pWrap);
        CouponListHandler resultHandler = new CouponListHandler();
        resultHandler.parserJson(result);
        // Reads getCouponResult, whereas getCouponListByStore reads getCouponItemList from the
        // same handler class.
        return new PageableResult(resultHandler.getCouponResult(), resultHandler.getPageInfo());
    }

    /**
     * 获取该商户所有优惠券
     *
     * @param storeId：门店ID
     * @return：商户优惠券列表
     */
    public List<CouponItem> getCouponListByStore(String storeId) throws ActionException {
        // Unpaged store coupons: a plain list is returned, with no page info.
        ProtocolWrap pWrap = protocolCardFactory.getCouponListByStoreProtocol(storeId);
        byte[] result = requestServiceResource(pWrap);
        CouponListHandler resultHandler = new CouponListHandler();
        resultHandler.parserJson(result);
        return resultHandler.getCouponItemList();
    }

    /**
     * 领取优惠券
     *
     * @param couponId：优惠券Id
     * @throws ActionException
     */
    public void getCoupon(String couponId) throws ActionException {
        // Despite the get prefix this is a void action; the request comes from the factory's
        // getCoupon and the reply is checked only for its state.
        ProtocolWrap pWrap = protocolCardFactory.getCoupon(couponId);
        byte[] result = requestServiceResource(pWrap);
        JsonResultStateHandler resultHandler = new JsonResultStateHandler();
        resultHandler.parserJson(result);
    }

    /**
     * 获取分享链接地址
     *
     * @param merchantId：商户ID
     * @return：链接地址
     */
    public String getShareLink(String merchantId) throws ActionException {
        ProtocolWrap pWrap = protocolCardFactory.getShareLink(merchantId);
        byte[] result = requestServiceResource(pWrap);
        // The link string is whatever ShareLinkHandler reads from the reply.
        ShareLinkHandler resultHandler = new ShareLinkHandler();
        resultHandler.parserJson(result);
        return resultHandler.getShareLink();
    }

    /**
     * 获取卡的详细信息
     *
     * @param cardId：卡ID
     * @param storeId：门店ID
     * @return：卡信息
     */
    public CardDetail getCardDetail(String cardId, String storeId) throws ActionException {
        ProtocolWrap pWrap = protocolCardFactory.getCardDetailProtocol(cardId, storeId);
        byte[] result = requestServiceResource(pWrap);
        // Needs both cardId and storeId, which are passed to the factory unchanged.
        CardDetailHandler resultHandler = new CardDetailHandler();
        resultHandler.parserJson(result);
        return resultHandler.getCardDetail();
    }

    /**
     * 获取充值卡列表
     *
     * @param storeId：门店ID
     * @param merchantId：商户ID
     * @return：充值卡列表
     */
    public List<RechargeCardItem> getRechargeCardList(String storeId, String merchantId) throws ActionException {
        ProtocolWrap pWrap = protocolCardFactory.getRechargeCardListProtocol(storeId, merchantId);
        byte[] result = requestServiceResource(pWrap);
        RechargeCardHandler resultHandler = new RechargeCardHandler();
        resultHandler.parserJson(result);
        // Null rather than an empty list when the reply's data array is missing or empty, as
        // RechargeCardHandler only creates the list for a non-empty array.
        return resultHandler.getRechargeCardItemList();
    }

    /**
     * 生成充值卡订单
     *
     * @param rechargeCardId：充值卡ID
     * @return：订单
     */
    public OrderItem createOrder(String rechargeCardId) throws ActionException{
        // The rechargeCardId selects the card to order; the OrderItem read by CreateOrderHandler
        // is returned.
        ProtocolWrap pWrap = protocolCardFactory.getCreateOrderProtocol(rechargeCardId);
        byte[] result = requestServiceResource(pWrap);
        CreateOrderHandler resultHandler = new CreateOrderHandler();
        resultHandler.parserJson(result);
        return resultHandler.getOrderItem();
    }
}
