/*
 * Builds request descriptors for a backend's member, card, coupon, merchant and push-message
 * endpoints. Each public method creates a fresh ProtocolWrap and records one endpoint path through
 * setGetData. When the call has arguments, it also packs them into a JSONObject, encrypts the JSON
 * text with AESUtil and posts the ciphertext as a single form field named data. Methods without
 * arguments set only the path and attach no body. The class has no mutable state, so the methods
 * can be called in any order, and none of them sends anything; each only returns the filled
 * wrapper.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.service.impl.MobProtocolFactory;
import com.base.mob.service.impl.ProtocolWrap;
import com.base.mob.util.StringUtil;
import com.base.mob.util.security.AESUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;

/**
 * Every method is an instance method that reads no instance fields, so one object can build any
 * number of requests, including concurrently.
 */
public class HProtocolCardFactory extends MobProtocolFactory {
	// 接口名
	private static final String VERIFY_CODE = "member/getValidateCode.jhtml";
	private static final String REGISTER = "member/register.jhtml";
	private static final String LOGIN = "member/login.jhtml";
	private static final String UPDATE_USER_INFO = "member/updateInfo.jhtml";
	private static final String UPDATE_PUSH_CONFIG = "member/setPushInfo.jhtml";
	private static final String AREA_INFO = "area/getArea.jhtml";
	private static final String UPDATE_PAY_PWD = "member/updatePayPwd.jhtml";
	private static final String UPDATE_PWD = "member/updatePwd.jhtml";
	private static final String FEED_BACK = "feedback/add.jhtml";
	private static final String ABOUT_INFO = "config/get.jhtml";
	private static final String USER_INFO = "member/getInfo.jhtml";
	private static final String TRADE_RECORD = "card/tradeRecord.jhtml";
	private static final String CARD_LIST = "card/list.jhtml";
	private static final String MERCHANT_LIST = "merchant/list.jhtml";
	private static final String COUPON_LIST = "coupon/list.jhtml";
	private static final String CARD_DETAIL = "card/getInfo.jhtml";
	private static final String CONSUME = "card/consume.jhtml";
	/**
	 * Public, unlike most of the paths, so code outside this class can refer to it directly.
	 */
	public static final String GET_COUPON = "coupon/getCoupon.jhtml";
	private static final String CREATE_ORDER = "card/recharge.jhtml";
	private static final String MESSAGE_LIST = "pushInfo/list.jhtml";
	private static final String MESSAGE_COUNT = "pushInfo/countNoRead.jhtml";
	public static final String GET_SHARE_LINK = "merchant/getShareLink.jhtml";
	private static final String RECHAREGE_CARD_LIST = "rechargeCard/list.jhtml";

	/**
	 * The payload keys are the server's names, not the parameter names: verifyCode goes out as
	 * validateCode. Renaming a parameter is harmless, but renaming a key changes the wire format.
	 */
	public ProtocolWrap getRegisterProtocol(String mobile, String pwd,
			String verifyCode) {
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(REGISTER);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", mobile);
			jsonObject.put("pwd", pwd);
			jsonObject.put("validateCode", verifyCode);
			// The whole JSON text is encrypted as one string. A null result leaves the form
			// without a data field, and any exception from put or encrypt is printed and
			// swallowed. Either way the method still returns a wrapper whose body may carry no
			// data.
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The body is built and attached even when encryption failed, so this method never returns
		// null.
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}

	/**
	 * userName is sent under the key mobile, the same key register uses for the phone number.
	 * clientId travels in the same encrypted blob as the credentials.
	 */
	public ProtocolWrap getLoginProtocol(String userName, String pwd,
			String clientId) {
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(LOGIN);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", userName);
			jsonObject.put("pwd", pwd);
			jsonObject.put("clientId", clientId);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}

	/**
	 * No post body is set here, unlike the methods that take arguments; the wrapper carries only
	 * the path.
	 */
	public ProtocolWrap getUserInfoProtocol() {
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(USER_INFO);
		return pw;
	}
	
	/**
	 * pageIndex goes out as pageNo, and both values are put as JSON numbers. For example, page 2
	 * with size 20 encrypts an object holding pageNo 2 and pageSize 20. No range check is made, so
	 * zero or negative values are sent unchanged.
	 */
	public ProtocolWrap getMessageListProtocol(int pageIndex,int pageSize){
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(MESSAGE_LIST);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageIndex);
			jsonObject.put("pageSize", pageSize);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}
	
	/**
	 * Like getUserInfoProtocol, this carries only the path and no body.
	 */
	public ProtocolWrap getMessageCountProtocol() {
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(MESSAGE_COUNT);
		return pw;
	}

	/**
	 * Two parameters are renamed on the wire: birth becomes birthday and areaId becomes
	 * addressPre. All six keys are put unconditionally. org.json drops a key whose value is null,
	 * so a null argument omits that field, while an empty string is sent as empty.
	 */
	public ProtocolWrap getUpdateUserInfoProtocol(String name, String sex,
			String birth, String areaId, String address, String email) {
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(UPDATE_USER_INFO);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", name);
			jsonObject.put("sex", sex);
			jsonObject.put("birthday", birth);
			jsonObject.put("addressPre", areaId);
			jsonObject.put("address", address);
			jsonObject.put("email", email);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}

	/**
	 * verifyType is sent as codeType without any check on its value.
	 */
	public ProtocolWrap getVerifyCodeProtocol(String phoneNum, String verifyType) {
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(VERIFY_CODE);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", phoneNum);
			jsonObject.put("codeType", verifyType);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}

	public ProtocolWrap getAreaInfoProtocol(String parentId) {
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(AREA_INFO);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("parentId", parentId);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}

	/**
	 * The payload always holds payPwd, while validateCode depends on verifyCode.
	 */
	public ProtocolWrap getUpdatePayPwdProtocol(String pwd, String verifyCode) {
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(UPDATE_PAY_PWD);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("payPwd", pwd);
			// validateCode is added only when verifyCode is non-empty. For example, ("123456", "")
			// encrypts just {"payPwd":"123456"}.
			if(!StringUtil.isEmptyString(verifyCode))
				jsonObject.put("validateCode", verifyCode);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}

	/**
	 * Unlike getUpdatePayPwdProtocol, all three keys are put without an emptiness check, so an
	 * empty verifyCode is still sent as an empty validateCode.
	 */
	public ProtocolWrap getPwdProtocol(String mobile, String newPwd,
			String verifyCode) {
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(UPDATE_PWD);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", mobile);
			jsonObject.put("pwd", newPwd);
			jsonObject.put("validateCode", verifyCode);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}

	/**
	 * Each flag is optional, so a caller can change one setting and leave the others out of the
	 * request.
	 */
	public ProtocolWrap getUpdatePushConfigProtocol(String pushOn,
			String ringOn, String vibrateOn) {
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(UPDATE_PUSH_CONFIG);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			// Each of the three checks is independent. If all three arguments are empty, the
			// encrypted payload is the empty object {}, which is still posted.
			if(!StringUtil.isEmptyString(pushOn))
				jsonObject.put("isPush", pushOn);
			if(!StringUtil.isEmptyString(ringOn))
				jsonObject.put("isPushVoice", ringOn);
			if(!StringUtil.isEmptyString(vibrateOn))
				jsonObject.put("isPushVibrate", vibrateOn);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}

	/**
	 * contact is sent under the key mobile, the same key the login and register payloads use.
	 */
	public ProtocolWrap getFeedBackProtocol(String content, String contact) {
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(FEED_BACK);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("content", content);
			jsonObject.put("mobile", contact);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}

	public ProtocolWrap getAboutProtocol() {
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(ABOUT_INFO);
		return pw;
	}

	/**
	 * Combines cardId with the same pageNo/pageSize paging as the message list. cardId is put even
	 * when empty.
	 */
	public ProtocolWrap getTradeRecordListProtocol(String cardId, int pageIndex, int pageSize) {
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(TRADE_RECORD);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cardId", cardId);
			jsonObject.put("pageNo", pageIndex);
			jsonObject.put("pageSize", pageSize);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}

	/**
	 * couponId goes out as couponMemberId and money as consumeMoney. Because money is a String,
	 * any formatting of the amount is up to the caller. The payment password is encrypted in the
	 * same blob as the amount and the ids.
	 */
	public ProtocolWrap getConsumeProtocol(String cardId,String storeId,String couponId,String money,String payPwd){
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(CONSUME);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cardId", cardId);
			jsonObject.put("storeId", storeId);
			jsonObject.put("couponMemberId", couponId);
			jsonObject.put("consumeMoney", money);
			jsonObject.put("payPwd", payPwd);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}
	
	/**
	 * Carries only the path, so no filter or paging is sent with this request.
	 */
	public ProtocolWrap getCardListProtocol(){
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(CARD_LIST);
		return pw;
	}
	
	public ProtocolWrap getMerchantListProtocol(int pageIndex, int pageSize) {
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(MERCHANT_LIST);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageIndex);
			jsonObject.put("pageSize", pageSize);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}
	
	/**
	 * Same paging payload as getMerchantListProtocol; only the path differs.
	 */
	public ProtocolWrap getCouponListProtocol(int pageIndex, int pageSize){
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(COUPON_LIST);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageIndex);
			jsonObject.put("pageSize", pageSize);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}
	
	/**
	 * 返回某个门店自己可以领取的优惠券
	 */
	public ProtocolWrap getCouponListByStoreProtocol(String storeId){
		// Reuses COUPON_LIST but sends storeId instead of the paging fields. The two coupon-list
		// requests differ only in which keys the payload contains.
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(COUPON_LIST);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("storeId", storeId);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}
	
	/**
	 * Returns a wrapper for the GET_COUPON path rather than a coupon object.
	 */
	public ProtocolWrap getCoupon(String couponId){
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(GET_COUPON);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			// An empty couponId is left out, giving the payload {}, which is still encrypted and
			// posted.
			if(!StringUtil.isEmptyString(couponId))
				jsonObject.put("couponId", couponId);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}
	
	/**
	 * Like getCoupon, this builds only the request for GET_SHARE_LINK and returns no link itself.
	 */
	public ProtocolWrap getShareLink(String merchantId){
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(GET_SHARE_LINK);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			// An empty merchantId is left out, so the server receives {}.
			if(!StringUtil.isEmptyString(merchantId))
				jsonObject.put("merchantId", merchantId);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}
	
	/**
	 * Either id may be empty and is then omitted. With both empty the payload is {}; with only
	 * storeId given it holds just storeId.
	 */
	public ProtocolWrap getCardDetailProtocol(String cardId,String storeId) {
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(CARD_DETAIL);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			if(!StringUtil.isEmptyString(cardId))
				jsonObject.put("cardId", cardId);
			if(!StringUtil.isEmptyString(storeId))
				jsonObject.put("storeId", storeId);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}
	
	/**
	 * Same optional-filter rule as getCardDetailProtocol, applied to storeId and merchantId.
	 */
	public ProtocolWrap getRechargeCardListProtocol(String storeId, String merchantId){
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(RECHAREGE_CARD_LIST);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			if(!StringUtil.isEmptyString(storeId))
				jsonObject.put("storeId", storeId);
			if(!StringUtil.isEmptyString(merchantId))
				jsonObject.put("merchantId", merchantId);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}
	
	/**
	 * rechargeCardId is put without an emptiness check. Unlike the optional filters above, an
	 * empty id is sent as an empty string, and a null id drops the key.
	 */
	public ProtocolWrap getCreateOrderProtocol(String rechargeCardId) {
		ProtocolWrap pw = new ProtocolWrap();
		pw.setGetData(CREATE_ORDER);
		FormEncodingBuilder feb = new FormEncodingBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("rechargeCardId", rechargeCardId);
			String des = AESUtil.encrypt(jsonObject.toString());
			if (des != null) {
				feb.add("data", des);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = feb.build();
		pw.setPostBody(requestBody);
		return pw;
	}
}
