/*
 * Creates the card module's beans by class. The typed getters call getBean from ABeanManager, and
 * createBean builds each instance. createBean wires dependencies through those same getters, so
 * asking for one bean can pull in others. Whether an instance is reused across calls depends on
 * getBean.
 */
package com.obtazo.bag.card;

import com.base.mob.ABeanManager;
import com.base.mob.AMApplication;
import com.obtazo.bag.card.cache.CardDetailCache;
import com.obtazo.bag.card.cache.CardItemCache;
import com.obtazo.bag.card.cache.CardRawCache;
import com.obtazo.bag.card.cache.CouponItemCache;
import com.obtazo.bag.card.cache.MerchantItemCache;
import com.obtazo.bag.card.cache.RechargeItemCache;
import com.obtazo.bag.card.service.impl.HProtocolCardFactory;
import com.obtazo.bag.card.service.impl.HttpCardService;
import com.obtazo.bag.card.service.impl.LocalCardService;
import com.obtazo.bag.card.store.AccountManager;
import com.obtazo.bag.card.store.CardSharedPrefManager;
import com.obtazo.bag.card.task.CardServiceWrapper;
import com.obtazo.bag.card.task.CardTaskMarkPool;

public class CardBeanManager extends ABeanManager {
    /**
     * The owning module, handed to CardServiceWrapper and AccountManager.
     */
    private CardModule cardModule;

    public CardBeanManager(AMApplication imContext, CardModule cardModule) {
        super(imContext);
        this.cardModule = cardModule;
    }

    @Override
    protected <T> T createBean(Class<T> clazz, String mark) {
        T bean = null;

        if (clazz == CardTaskMarkPool.class) {
            bean = (T) new CardTaskMarkPool();
        } else if (clazz == CardServiceWrapper.class) {
            // Building the wrapper resolves LocalCardService, which resolves HttpCardService,
            // which resolves HProtocolCardFactory. So the factory is built first and the wrapper
            // last.
            bean = (T) new CardServiceWrapper(imContext,
                    getLocalCardService(), cardModule);
        } else if (clazz == HProtocolCardFactory.class) {
            bean = (T) new HProtocolCardFactory();
        } else if (clazz == HttpCardService.class) {
            bean = (T) new HttpCardService(imContext, getProtocolCardFactory());
        } else if (clazz == LocalCardService.class) {
            bean = (T) new LocalCardService(getHttpCardService(), imContext);
        } else if (clazz == CardRawCache.class) {
            bean = (T) new CardRawCache();
        } else if (clazz == CardItemCache.class) {
            // The item caches are all created with a null change listener.
            bean = (T) new CardItemCache(imContext, null);
        } else if (clazz == CardDetailCache.class) {
            bean = (T) new CardDetailCache(imContext, null);
        } else if (clazz == RechargeItemCache.class) {
            bean = (T) new RechargeItemCache(imContext, null);
        } else if (clazz == CardSharedPrefManager.class) {
            bean = (T) new CardSharedPrefManager(imContext);
        } else if (clazz == AccountManager.class) {
            bean = (T) new AccountManager(imContext, cardModule);
        } else if (clazz == MerchantItemCache.class) {
            bean = (T) new MerchantItemCache(imContext, null);
        } else if (clazz == CouponItemCache.class) {
            bean = (T) new CouponItemCache(imContext, null);
        }

        // Null when no branch matched the requested class.
        return bean;
    }

    /**
     * Each getter below only asks getBean for its own class.
     */
    public CardTaskMarkPool getCardTaskMarkPool() {
        return this.getBean(CardTaskMarkPool.class);
    }

    public CardServiceWrapper getCardServiceWrapper() {
        return this.getBean(CardServiceWrapper.class);
    }

    public HProtocolCardFactory getProtocolCardFactory() {
        return this.getBean(HProtocolCardFactory.class);
    }

    public LocalCardService getLocalCardService() {
        return this.getBean(LocalCardService.class);
    }

    public HttpCardService getHttpCardService() {
        return this.getBean(HttpCardService.class);
    }

    public CardRawCache getCardRawCache() {
        return this.getBean(CardRawCache.class);
    }

    public CardItemCache getCardItemCache() {
        return this.getBean(CardItemCache.class);
    }

    public RechargeItemCache getRechargeItemCache() {
        return this.getBean(RechargeItemCache.class);
    }

    public CardDetailCache getCardDetailCache() {
        return this.getBean(CardDetailCache.class);
    }

    public CardSharedPrefManager getCardSharedPrefManager() {
        return this.getBean(CardSharedPrefManager.class);
    }

    public AccountManager getAccountManager() {
        return this.getBean(AccountManager.class);
    }

    public MerchantItemCache getMerchantItemCache() {
        return this.getBean(MerchantItemCache.class);
    }

    public CouponItemCache getCouponItemCache() {
        return this.getBean(CouponItemCache.class);
    }
}
