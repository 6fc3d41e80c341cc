/*
 * Card feature module. AModule drives its lifecycle hooks, and doBuildModule creates the
 * CardBeanManager that every accessor here delegates to. Because of this, an accessor called
 * before doBuildModule finds cardBeanManager still null. The message and result hooks are empty.
 */
package com.obtazo.bag.card;

import android.os.Message;

import com.base.mob.AMApplication;
import com.base.mob.AModule;
import com.base.mob.service.ActionException;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.mark.ATaskMark;
import com.obtazo.bag.card.cache.CardDetailCache;
import com.obtazo.bag.card.cache.CardItemCache;
import com.obtazo.bag.card.cache.CardRawCache;
import com.obtazo.bag.card.cache.CouponItemCache;
import com.obtazo.bag.card.cache.MerchantItemCache;
import com.obtazo.bag.card.cache.RechargeItemCache;
import com.obtazo.bag.card.store.AccountManager;
import com.obtazo.bag.card.store.CardSharedPrefManager;
import com.obtazo.bag.card.task.CardServiceWrapper;
import com.obtazo.bag.card.task.CardTaskMarkPool;

public class CardModule extends AModule implements IResultReceiver {
	public final static String TAG = CardModule.class.getSimpleName();

	/**
	 * Null until doBuildModule runs.
	 */
	public CardBeanManager cardBeanManager;

	public CardModule(AMApplication context, String moduleMark) {
		super(context, moduleMark);
	}

	@Override
	public void initForLongLive() {
		try {
			// Any exception is printed and swallowed, so a failed reinit does not stop long-lived
			// startup.
			getTaskMarkPool().reinitForLongLive();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doInitContext() throws Exception {
	}

	@Override
	protected void doBuildModule() throws Exception {
		// Passing this lets the service wrapper and account manager reach back into the module.
		cardBeanManager = new CardBeanManager(mContext, this);
	}

	@Override
	protected void doInitModule() throws Exception {
	}

	@Override
	public String TAG() {
		return TAG;
	}

	@Override
	public CardTaskMarkPool getTaskMarkPool() {
		return cardBeanManager.getCardTaskMarkPool();
	}

	@Override
	public CardServiceWrapper getServiceWrapper() {
		return cardBeanManager.getCardServiceWrapper();
	}

	public CardRawCache getCardRawCache() {
		return cardBeanManager.getCardRawCache();
	}
    public CardItemCache getCardItemCache() {
        return cardBeanManager.getCardItemCache();
    }

    public CardDetailCache getCardDetailCache() {
        return cardBeanManager.getCardDetailCache();
    }

    public RechargeItemCache getRechargeItemCache() {
        return cardBeanManager.getRechargeItemCache();
    }


    public CardSharedPrefManager getCardSharedPrefManager() {
        return cardBeanManager.getCardSharedPrefManager();
    }


	public MerchantItemCache getMerchantItemCache() {
		return cardBeanManager.getMerchantItemCache();
	}
    public CouponItemCache getCouponItemCache() {
        return cardBeanManager.getCouponItemCache();
    }

	public AccountManager getAccountManager(){
		return cardBeanManager.getAccountManager();
	}

    /**
     * Stores the token through the shared-preferences manager bean.
     */
    public void saveToken(String token) {
        getCardSharedPrefManager().saveToken(token);
    }

	@Override
	protected void subHandleMessage(Message msg) {
	}

	/**
	 * Results are received but ignored.
	 */
	@Override
	public void receiveResult(ATaskMark taskMark, ActionException exception,
			Object trackerResult) {
	}

}
