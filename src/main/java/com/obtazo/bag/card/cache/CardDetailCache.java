/*
 * InfoCache of card details whose duplicate handling always keeps the incoming detail.
 */
package com.obtazo.bag.card.cache;

import com.base.mob.AMApplication;
import com.base.mob.cache.IInfoCacheChangedListener;
import com.base.mob.cache.InfoCache;
import com.base.mob.task.mark.ATaskMark;
import com.obtazo.bag.card.bean.CardDetail;

import java.util.Map;

public class CardDetailCache extends InfoCache<CardDetail> {
    @Override
    protected String getTag() {
        return CardDetailCache.class.getSimpleName();
    }

    public CardDetailCache(AMApplication imContext,
                           IInfoCacheChangedListener cacheListener) {
        super(imContext, cacheListener);
    }

    /**
     * A fresh detail replaces the cached one, so the balance read after a payment is the new one.
     */
    @Override
    protected CardDetail handleItemExists(ATaskMark taskMark, Map<String, CardDetail> itemInfoMapCache,
                                          CardDetail newItem, CardDetail oldItem) {
        // The map is keyed by the new item's id, and that same object is returned, so callers hold
        // the instance the map now stores.
        itemInfoMapCache.put(newItem.getId(), newItem);
        return newItem;
    }
}
