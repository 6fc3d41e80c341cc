/*
 * Exposes the card module's server calls as asynchronous operations, one public method per call,
 * each returning an AsyncOperation or null. Every method that does the work itself first asks
 * AsyncOperation whether a task already exists for the given ATaskMark. If one does, it hands the
 * new receiver to that task through takeoverExistTask. Otherwise it builds a tracker, wraps it
 * with the task mark and an operation name through wraperOperation, and starts it with
 * excuteOperate on the shared service. Several methods only fill some arguments with null and
 * delegate, and getRechargeCardList may first start a card-detail load and make its own task
 * depend on it.
 */
package com.obtazo.bag.card.task;

import com.base.mob.AMApplication;
import com.base.mob.service.IService;
import com.base.mob.task.AServiceWrapper;
import com.base.mob.task.AsyncOperation;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.mark.ATaskMark;
import com.base.mob.tracker.EmptyTracker;
import com.base.mob.util.StringUtil;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.task.mark.CardDetailTaskMark;
import com.obtazo.bag.card.tracker.AboutTracker;
import com.obtazo.bag.card.tracker.CardDetailTracker;
import com.obtazo.bag.card.tracker.CardListTracker;
import com.obtazo.bag.card.tracker.CouponListByStoreTracker;
import com.obtazo.bag.card.tracker.CouponListTracker;
import com.obtazo.bag.card.tracker.CreateOrderTracker;
import com.obtazo.bag.card.tracker.LoginTracker;
import com.obtazo.bag.card.tracker.MerchantListTracker;
import com.obtazo.bag.card.tracker.MessageCountTracker;
import com.obtazo.bag.card.tracker.MessageListTracker;
import com.obtazo.bag.card.tracker.RechargeCardTracker;
import com.obtazo.bag.card.tracker.ShareLinkTracker;
import com.obtazo.bag.card.tracker.TradeRecordTracker;
import com.obtazo.bag.card.tracker.VerifyCodeTracker;

/**
 * Keeps only cardModule as its own state; the imContext and service used by every method come from
 * AServiceWrapper and are set by the super constructor.
 */
public class CardServiceWrapper extends AServiceWrapper {
	/**
	 * Passed to every tracker except EmptyTracker, and used by getRechargeCardList to fetch
	 * card-detail task marks from the module's pool; assigned once in the constructor.
	 */
	private CardModule cardModule;

	/**
	 * The super call must come first so that imContext and service are in place before any
	 * operation method runs.
	 */
	public CardServiceWrapper(AMApplication imContext, IService service, CardModule cardModule) {
		super(imContext, service);
		this.cardModule = cardModule;
	}

	/**
	 * Sends mobile, pwd and verifyCode, in that order, behind an EmptyTracker, so the result
	 * reaches resultReceiver without going through cardModule.
	 */
	public AsyncOperation register(IResultReceiver resultReceiver, ATaskMark taskMark, String mobile,
			String pwd, String verifyCode) {
		AsyncOperation asyncOperation = null;
		try {
			// When a task already exists for this mark, the receiver is attached to it and this
			// call's arguments are not used, so a second call with different values while the
			// first is pending starts no new request.
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver, taskMark);
			} else {
				EmptyTracker emptyTracker = new EmptyTracker(imContext,
						resultReceiver);
				asyncOperation = wraperOperation(emptyTracker, taskMark, "register", null);
				asyncOperation.excuteOperate(service, mobile, pwd, verifyCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}

	/**
	 * Unlike register, this uses a LoginTracker built with cardModule; clientId is passed as the
	 * third value after mobile and pwd.
	 */
	public AsyncOperation login(IResultReceiver resultReceiver, ATaskMark taskMark, String mobile,
			String pwd, String clientId) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver,
						taskMark);
			} else {
				LoginTracker loginTracker = new LoginTracker(imContext,
						resultReceiver, cardModule);
				asyncOperation = wraperOperation(loginTracker, taskMark, "login", null);
				asyncOperation.excuteOperate(service, mobile, pwd, clientId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * The operation name handed to wraperOperation is "getAbout", not the method name, and nothing
	 * follows service in excuteOperate.
	 */
	public AsyncOperation getAboutInfo(IResultReceiver resultReceiver, ATaskMark taskMark) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver,
						taskMark);
			} else {
				AboutTracker aboutTracker = new AboutTracker(imContext,
						resultReceiver, cardModule);
				asyncOperation = wraperOperation(aboutTracker, taskMark, "getAbout", null);
				asyncOperation.excuteOperate(service);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * Passes payPwd then verifyCode through an EmptyTracker, so no module-side handling runs on
	 * the result.
	 */
	public AsyncOperation updatePayPwd(IResultReceiver resultReceiver, ATaskMark taskMark,
			String payPwd, String verifyCode) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver, taskMark);
			} else {
				EmptyTracker emptyTracker = new EmptyTracker(imContext,
						resultReceiver);
				asyncOperation = wraperOperation(emptyTracker, taskMark, "updatePayPwd", null);
				asyncOperation.excuteOperate(service, payPwd, verifyCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * Passes mobile, newPwd and verifyCode in that order behind an EmptyTracker.
	 */
	public AsyncOperation updatePwd(IResultReceiver resultReceiver, ATaskMark taskMark,
			String mobile, String newPwd, String verifyCode) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver, taskMark);
			} else {
				EmptyTracker emptyTracker = new EmptyTracker(imContext,
						resultReceiver);
				asyncOperation = wraperOperation(emptyTracker, taskMark, "updatePwd", null);
				asyncOperation.excuteOperate(service, mobile, newPwd, verifyCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * codeType is forwarded unchanged after mobile; the VerifyCodeTracker receives cardModule.
	 */
	public AsyncOperation getVerifyCode(IResultReceiver resultReceiver, ATaskMark taskMark,
			String mobile, String codeType) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver, taskMark);
			} else {
				VerifyCodeTracker verifyCodeTracker = new VerifyCodeTracker(imContext,
						resultReceiver, cardModule);
				asyncOperation = wraperOperation(verifyCodeTracker, taskMark, "getVerifyCode", null);
				asyncOperation.excuteOperate(service, mobile, codeType);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * Takes no request values; the result goes through an EmptyTracker straight to resultReceiver.
	 */
	public AsyncOperation getUserInfo(IResultReceiver resultReceiver, ATaskMark taskMark) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver, taskMark);
			} else {
				EmptyTracker emptyTracker = new EmptyTracker(imContext,
						resultReceiver);
				asyncOperation = wraperOperation(emptyTracker, taskMark, "getUserInfo", null);
				asyncOperation.excuteOperate(service);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * The six profile strings go to excuteOperate in parameter order, so the order of name, sex,
	 * birth, addressPre, address and email here must line up with that operation.
	 */
	public AsyncOperation updateUserInfo(IResultReceiver resultReceiver, ATaskMark taskMark,
			String name, String sex, String birth, 
			String addressPre, String address, String email) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver, taskMark);
			} else {
				EmptyTracker emptyTracker = new EmptyTracker(imContext,
						resultReceiver);
				asyncOperation = wraperOperation(emptyTracker, taskMark, "updateUserInfo", null);
				asyncOperation.excuteOperate(service, name, sex, birth, addressPre, address, email);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * Changes only the push switch by delegating with ringOn and vibrateOn as null; for example
	 * updatePushSwitch(r, m, v) becomes updatePushConfig(r, m, v, null, null).
	 */
	public AsyncOperation updatePushSwitch(IResultReceiver resultReceiver, ATaskMark taskMark,
			String pushOn) {
		return updatePushConfig(resultReceiver, taskMark, pushOn, null, null);
	}
	
	/**
	 * Delegates with only the second of the three values set, leaving pushOn and vibrateOn null.
	 */
	public AsyncOperation updatePushRingSwitch(IResultReceiver resultReceiver, ATaskMark taskMark,
			String ringOn) {
		return updatePushConfig(resultReceiver, taskMark, null, ringOn, null);
	}
	
	/**
	 * Delegates with only the third value set, leaving pushOn and ringOn null.
	 */
	public AsyncOperation updatePushVibrateSwitch(IResultReceiver resultReceiver, ATaskMark taskMark,
			String vibrateOn) {
		return updatePushConfig(resultReceiver, taskMark, null, null, vibrateOn);
	}
	
	/**
	 * All three switch helpers end up here and share the "updatePushConfig" operation. Because
	 * reuse is decided by taskMark alone, passing the same mark to two helpers while the first is
	 * still running attaches to the first task, and the second change is not sent.
	 */
	public AsyncOperation updatePushConfig(IResultReceiver resultReceiver, ATaskMark taskMark,
			String pushOn, String ringOn, String vibrateOn) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver, taskMark);
			} else {
				EmptyTracker emptyTracker = new EmptyTracker(imContext,
						resultReceiver);
				asyncOperation = wraperOperation(emptyTracker, taskMark, "updatePushConfig", null);
				asyncOperation.excuteOperate(service, pushOn, ringOn, vibrateOn);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * Sends content then mobile behind an EmptyTracker.
	 */
	public AsyncOperation addFeedBack(IResultReceiver resultReceiver, ATaskMark taskMark,
			String content, String mobile) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver, taskMark);
			} else {
				EmptyTracker emptyTracker = new EmptyTracker(imContext,
						resultReceiver);
				asyncOperation = wraperOperation(emptyTracker, taskMark, "addFeedBack", null);
				asyncOperation.excuteOperate(service, content, mobile);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}

	/**
	 * cardId and the two int paging values are forwarded as given; this wrapper does not check
	 * pageIndex or pageSize.
	 */
	public AsyncOperation getTradeRecordList(IResultReceiver resultReceiver,
			ATaskMark taskMark, String cardId, int pageIndex,
			int pageSize) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver,
						taskMark);
			} else {
				TradeRecordTracker tradeRecordTracker = new TradeRecordTracker(
						imContext, resultReceiver, cardModule);
				asyncOperation = wraperOperation(tradeRecordTracker,
						taskMark, "getTradeRecordList", null);
				asyncOperation
						.excuteOperate(service, cardId, pageIndex, pageSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * All five values, including consumeMoney, stay strings and go out in the order cardId,
	 * storeId, couponId, consumeMoney, payPwd.
	 */
	public AsyncOperation consume(IResultReceiver resultReceiver,
			ATaskMark taskMark, String cardId, String storeId, String couponId,
			String consumeMoney, String payPwd) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver,
						taskMark);
			} else {
				EmptyTracker emptyTracker = new EmptyTracker(
						imContext, resultReceiver);
				asyncOperation = wraperOperation(emptyTracker,
						taskMark, "consume", null);
				asyncOperation
						.excuteOperate(service, cardId, storeId, couponId, consumeMoney, payPwd);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * Takes no request values; the CardListTracker built with cardModule handles the result.
	 */
	public AsyncOperation getCardList(IResultReceiver resultReceiver,
			ATaskMark taskMark ) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver,
						taskMark);
			} else {
				CardListTracker cardListTracker = new CardListTracker(
						imContext, resultReceiver, cardModule);
				asyncOperation = wraperOperation(cardListTracker,
						taskMark, "getCardList", null);
				asyncOperation.excuteOperate(service);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * pageIndex and pageSize are forwarded unchanged to the merchant list operation.
	 */
	public AsyncOperation getMerchantList(IResultReceiver resultReceiver,
			ATaskMark taskMark, int pageIndex, int pageSize) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver,
						taskMark);
			} else {
				MerchantListTracker merchantListTracker = new MerchantListTracker(
						imContext, resultReceiver, cardModule);
				asyncOperation = wraperOperation(merchantListTracker,
						taskMark, "getMerchantList", null);
				asyncOperation.excuteOperate(service, pageIndex, pageSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * merchantId is the only request value.
	 */
	public AsyncOperation getShareLink(IResultReceiver resultReceiver,
			ATaskMark taskMark, String merchantId) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver,
						taskMark);
			} else {
				ShareLinkTracker shareLinkTracker = new ShareLinkTracker(
						imContext, resultReceiver, cardModule);
				asyncOperation = wraperOperation(shareLinkTracker,
						taskMark, "getShareLink", null);
				asyncOperation.excuteOperate(service, merchantId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * Same paging values as getMerchantList, handled by a CouponListTracker.
	 */
	public AsyncOperation getCouponList(IResultReceiver resultReceiver, ATaskMark taskMark,
			int pageIndex, int pageSize) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver,
						taskMark);
			} else {
				CouponListTracker couponListTracker = new CouponListTracker(
						imContext, resultReceiver, cardModule);
				asyncOperation = wraperOperation(couponListTracker,
						taskMark, "getCouponList", null);
				asyncOperation.excuteOperate(service, pageIndex, pageSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * Only storeId is sent; the result goes through CouponListByStoreTracker.
	 */
	public AsyncOperation getCouponListByStore(IResultReceiver resultReceiver,
			ATaskMark taskMark, String storeId) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver,
						taskMark);
			} else {
				CouponListByStoreTracker couponListByStoreTracker = new CouponListByStoreTracker(
						imContext, resultReceiver, cardModule);
				asyncOperation = wraperOperation(couponListByStoreTracker,
						taskMark, "getCouponListByStore", null);
				asyncOperation.excuteOperate(service, storeId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * Looks a card up by store only: cardId is passed as null.
	 */
	public AsyncOperation getCardDetailByStore(IResultReceiver resultReceiver,
			ATaskMark taskMark, String storeId) {
		return getCardDetail(resultReceiver, taskMark, null, storeId);
	}
	
	/**
	 * Looks a card up by card only: storeId is passed as null.
	 */
	public AsyncOperation getCardDetailByCard(IResultReceiver resultReceiver,
			ATaskMark taskMark, String cardId) {
		return getCardDetail(resultReceiver, taskMark, cardId, null);
	}
	
	/**
	 * Both ids are always forwarded, one of them possibly null. getRechargeCardList also calls
	 * this with a pooled CardDetailTaskMark, so a detail load it starts can later be taken over by
	 * a direct call using that same mark.
	 */
	public AsyncOperation getCardDetail(IResultReceiver resultReceiver,
			ATaskMark taskMark, String cardId, String storeId) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver,
						taskMark);
			} else {
				CardDetailTracker cardDetailTracker = new CardDetailTracker(
						imContext, resultReceiver, cardModule);
				asyncOperation = wraperOperation(cardDetailTracker,
						taskMark, "getCardDetail", null);
				asyncOperation.excuteOperate(service, cardId, storeId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * couponId is the only value; the result goes through an EmptyTracker.
	 */
	public AsyncOperation getCoupon(IResultReceiver resultReceiver,
			ATaskMark taskMark, String couponId) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver,
						taskMark);
			} else {
				EmptyTracker emptyTracker = new EmptyTracker(
						imContext, resultReceiver);
				asyncOperation = wraperOperation(emptyTracker,
						taskMark, "getCoupon", null);
				asyncOperation.excuteOperate(service, couponId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * Starts the recharge-card list load and, when an id is available, first makes sure the
	 * matching card detail is loading, so the recharge task can be made to wait for it. If the
	 * recharge task already exists, none of the detail work below runs.
	 */
	public AsyncOperation getRechargeCardList(IResultReceiver resultReceiver,
			ATaskMark taskMark, String cardId, String storeId, String merchantId) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver,
						taskMark);
			} else {
				CardDetailTaskMark cardDetailTaskMark = null;
				// cardId takes priority: with cardId "c1" and storeId "s1" the mark is keyed by
				// "c1", and only when cardId is empty is storeId used. With both empty the mark
				// stays null and no dependency is set.
				if (!StringUtil.isEmptyString(cardId)) {
					cardDetailTaskMark = cardModule.getTaskMarkPool().getCardDetailTaskMark(cardId);
					// reinitTaskMark runs on the pooled mark before isLoadEnd is read, so the
					// check below sees the mark as it is after that call.
					cardDetailTaskMark.reinitTaskMark();
				} else if (!StringUtil.isEmptyString(storeId)) {
					cardDetailTaskMark = cardModule.getTaskMarkPool().getCardDetailTaskMark(storeId);
					cardDetailTaskMark.reinitTaskMark();
				}
				// load the card detail first and make this task wait for it
				if (null != cardDetailTaskMark) {
					// A detail load starts only when the mark does not report its load as ended.
					// In that case the same resultReceiver is given to the detail task.
					if (!cardDetailTaskMark.isLoadEnd()) {
						// The returned operation is not kept. If a detail task already exists for
						// this mark, getCardDetail attaches this receiver to it instead of
						// starting another.
						getCardDetail(resultReceiver, cardDetailTaskMark, cardId, storeId);
						// The dependency is recorded on taskMark before the recharge task is
						// wrapped and started below, so it is already in place when excuteOperate
						// runs.
						taskMark.setDependTask(cardDetailTaskMark);
					}
				}
				RechargeCardTracker rechargeCardTracker = new RechargeCardTracker(
						imContext, resultReceiver, cardModule);
				asyncOperation = wraperOperation(rechargeCardTracker,
						taskMark, "getRechargeCardList", null);
				// cardId is not sent to the recharge operation; it only chose the detail mark
				// above, and only storeId and merchantId go out.
				asyncOperation.excuteOperate(service, storeId, merchantId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * rechargeCardId is the only request value; the CreateOrderTracker handles the result with
	 * cardModule.
	 */
	public AsyncOperation createOrder(IResultReceiver resultReceiver,
			ATaskMark taskMark, String rechargeCardId) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver,
						taskMark);
			} else {
				CreateOrderTracker createOrderTracker = new CreateOrderTracker(
						imContext, resultReceiver, cardModule);
				asyncOperation = wraperOperation(createOrderTracker,
						taskMark, "createOrder", null);
				asyncOperation.excuteOperate(service, rechargeCardId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * perCount plays the same role as pageSize in the other list calls and is forwarded unchanged.
	 */
	public AsyncOperation getMessageList(IResultReceiver resultReceiver,
			ATaskMark taskMark, int pageIndex, int perCount) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver,
						taskMark);
			} else {
				MessageListTracker messageListTracker = new MessageListTracker(
						imContext, resultReceiver, cardModule);
				asyncOperation = wraperOperation(messageListTracker,
						taskMark, "getMessageList", null);
				asyncOperation
						.excuteOperate(service, pageIndex, perCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}
	
	/**
	 * The operation name handed to wraperOperation is "messageCount", not the method name; no
	 * values follow service.
	 */
	public AsyncOperation getMessageCount(IResultReceiver resultReceiver,
			ATaskMark taskMark) {
		AsyncOperation asyncOperation = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asyncOperation = takeoverExistTask(resultReceiver,
						taskMark);
			} else {
				MessageCountTracker messageCountTracker = new MessageCountTracker(
						imContext, resultReceiver, cardModule);
				asyncOperation = wraperOperation(messageCountTracker,
						taskMark, "messageCount", null);
				asyncOperation.excuteOperate(service);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asyncOperation = null;
		}
		return asyncOperation;
	}

}
