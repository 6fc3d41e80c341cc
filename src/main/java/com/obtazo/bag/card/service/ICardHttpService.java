package com.obtazo.bag.card.service;

import com.base.mob.bean.PageableResult;
import com.base.mob.service.ActionException;
import com.base.mob.service.IService;
import com.obtazo.bag.card.bean.AboutInfo;
import com.obtazo.bag.card.bean.AccountInfo;
import com.obtazo.bag.card.bean.CardDetail;
import com.obtazo.bag.card.bean.CouponItem;
import com.obtazo.bag.card.bean.OrderItem;
import com.obtazo.bag.card.bean.RechargeCardItem;

import java.util.List;

/**
 * 卡服务Http接口
 * 
 * 
 */
public interface ICardHttpService extends IService
{
    /**
     * 获取验证码
     * 
     * @param mobile
     * @param codeType
     * @return
     */
    public String getVerifyCode(String mobile, String codeType) throws ActionException;

    /**
     * 注册
     * 
     * @param mobile
     * @param pwd
     * @param validateCode
     */
    public void register(String mobile, String pwd, String validateCode) throws ActionException;

    /**
     * 登录
     * 
     * @param mobile
     * @param password
     * @param clientId
     * @return
     */
    public AccountInfo login(String mobile, String password, String clientId) throws ActionException;

    /**
     * 用户修改登录密码
     * 
     * @param mobile
     * @param newPwd
     * @param verifyCode
     */
    public void updatePwd(String mobile, String newPwd, String verifyCode) throws ActionException;
    
    /**
     * 修改个人信息
     * 
     * @param name
     * @param sex
     * @param birth
     * @param addressPre
     * @param address
     * @param email
     */
    public void updateUserInfo(String name, String sex, String birth, String addressPre, String address,
            String email) throws ActionException;
    
    /**
     * 获取个人信息
     * 
     * @return
     */
    public AccountInfo getUserInfo() throws ActionException;
    
    /**
     * 修改支付密码
     * 
     * @param payPwd
     * @param validateCode
     */
    public void updatePayPwd(String payPwd, String validateCode) throws ActionException;
    
    /**
     * 新增用户反馈
     * 
     * @param content
     * @param contact
     */
    public void addFeedBack(String content, String contact) throws ActionException;
    
    /**
     * 修改个人设置消息推送配置
     * 
     * @param isPush
     * @param isPushVoice
     * @param isPushVibrate
     */
    public void updatePushConfig(String isPush, String isPushVoice, String isPushVibrate) throws ActionException;
    
    /**
     * 获取关于我们信息
     * 
     * @return
     */
    public AboutInfo getAbout() throws ActionException;
    

    
    /**
     * 获取未读信息数量
     * 
     * @return
     */
    public int messageCount() throws ActionException;
    /**
     * 消息列表
     * 
     * @param pageNo
     * @param pageSize
     * @return
     */
    public PageableResult getMessageList(int pageNo, int pageSize) throws ActionException;
    
    /**
     * 卡列表
     * 
     * @return
     * @throws ActionException
     */
    public PageableResult getCardList() throws ActionException;
    
    /**
     * 卡消费记录列表
     * 
     * @return
     * @throws ActionException
     */
    public PageableResult getTradeRecordList(String cardId, int pageNo, int pageSize) throws ActionException;
    
    /**
     * 卡详情
     * 
     * @return
     * @throws ActionException
     */
    public CardDetail getCardDetail(String cardId, String storeId) throws ActionException;
    
    /**
     * 获取商家列表
     * 
     * @return
     * @throws ActionException
     */
    public PageableResult getMerchantList(int pageIndex, int pageSize) throws ActionException;
    
    /**
     * 获取当前商家可以充值的卡类型列表
     * 
     * @return
     * @throws ActionException
     */
    public List<RechargeCardItem> getRechargeCardList(String storeId, String merchantId) throws ActionException;
    
    /**
     * 创建充值订单并耗取卡
     * 
     * @param cardId
     * @param storeId
     * @param couponId
     * @param consumeMoney
     * @param payPwd
     * @throws ActionException
     */
    public void consume(String cardId, String storeId,
            String couponId, String consumeMoney,
            String payPwd) throws ActionException;
    
    /**
     * 创建订单
     * @param rechargeCardId
     * @return
     * @throws ActionException
     */
    public OrderItem createOrder(String rechargeCardId) throws ActionException;
    
    /**
     * 优惠券列表
     * @return
     * @throws ActionException
     */
    public PageableResult getCouponList(int pageIndex, int pageSize) throws ActionException;

    /**
     * 优惠券领取
     * @param id
     * @throws ActionException
     */
    public void getCoupon(String id) throws ActionException;
    
    /**
     * 按商家获取优惠券列表
     * @param storeId
     * @return
     * @throws ActionException
     */
    public List<CouponItem> getCouponListByStore(String storeId) throws ActionException;
    
    /**
     * 
     * 获取分享链接
     * @param id
     * @return
     */
    public String getShareLink(String id) throws ActionException;
}
