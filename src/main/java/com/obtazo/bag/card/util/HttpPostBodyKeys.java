/*
 * Field names used as keys in HTTP POST request bodies. They cover login, profile, push settings,
 * feedback, trade-record paging, merchant, recharge-card, coupon and consumption requests. Each
 * value is the literal key sent on the wire, so editing a string changes the request format, while
 * renaming a constant does not.
 */
package com.obtazo.bag.card.util;

public class HttpPostBodyKeys {

    // 登陆账号
    public static final String MOBILE = "mobile";

    // 登陆密码
    public static final String PASSWORD = "pwd";

    // 修改支付密码
    public static final String PAY_PWD = "payPwd";

    // 安卓客户端ID
    public static final String CLIENT_ID = "clientId";

    // 发送短信验证码的类型
    public static final String CODE_TYPE = "codeType";

    // 验证码
    public static final String VALIDATE_CODE = "validateCode";

    // 请求返回的数据
    public static final String DATA = "data";

    // 用户昵称
    public static final String NAME = "name";

    // 用户性别
    public static final String SEX = "sex";

    // 用户生日
    public static final String BIRTHDAY = "birthday";

    // 邮箱
    public static final String EMAIL = "email";

    // 地址
    public static final String ADDRESS = "address";

    // 是否开启推送
    public static final String IS_PUSH = "isPush";

    // 是否开启通知音
    public static final String IS_PUSH_VOICE = "isPushVoice";

    // 是否开启震动
    public static final String IS_PUSH_VIBRATE = "isPushVibrate";

    // 二级联动地址ID
    public static final String ADDRESS_PRE = "addressPre";

    // 意见反馈内容
    public static final String FEEDBACK_CONTENT = "content";

    // 查询交易记录，分页索引
    public static final String PAGE_INDEX = "pageNo";

    // 查询交易记录，分页大小
    public static final String PAGE_SIZE = "pageSize";

    // 商家ID
    public static final String MERCHANT_ID = "merchantId";

    // 父级ID
    public static final String PARENT_ID = "parentId";

    // 充值卡ID
    public static final String RECHARGE_CARD_ID = "rechargeCardId";

    /**
     * Key for a store ID; the string must match the server's field name exactly.
     */
    public static final String STORE_ID = "storeId";

    /**
     * Key for a coupon-member ID, a separate field from COUPON_ID.
     */
    public static final String COUPON_MEMBER_ID = "couponMemberId";

    /**
     * Key for a coupon ID.
     */
    public static final String COUPON_ID = "couponId";

    // 消费金额
    public static final String CONSUME_MONEY = "consumeMoney";

    // 卡ID
    public static final String CARD_ID = "cardId";

}
