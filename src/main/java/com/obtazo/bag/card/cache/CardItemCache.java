/*
 * InfoCache of card items with the base class's default handling. getTag gives the name the base
 * class uses for this cache.
 */
package com.obtazo.bag.card.cache;

import com.base.mob.AMApplication;
import com.base.mob.cache.IInfoCacheChangedListener;
import com.base.mob.cache.InfoCache;
import com.obtazo.bag.card.bean.CardItem;

public class CardItemCache extends InfoCache<CardItem> {
    @Override
    protected String getTag() {
        return CardItemCache.class.getSimpleName();
    }

    public CardItemCache(AMApplication imContext,
                         IInfoCacheChangedListener cacheListener) {
        super(imContext, cacheListener);
    }
}
