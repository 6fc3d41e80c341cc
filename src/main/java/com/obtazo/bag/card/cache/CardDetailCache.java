package com.obtazo.bag.card.cache;

import com.base.mob.AMApplication;
import com.base.mob.cache.IInfoCacheChangedListener;
import com.base.mob.cache.InfoCache;
import com.obtazo.bag.card.bean.CardDetail;

/**
 * Info cache of card details, created with no change listener.
 */
public class CardDetailCache extends InfoCache<CardDetail> {
    @Override
    protected String getTag() {
        return CardDetailCache.class.getSimpleName();
    }

    public CardDetailCache(AMApplication imContext,
                           IInfoCacheChangedListener cacheListener) {
        super(imContext, cacheListener);
    }
}
