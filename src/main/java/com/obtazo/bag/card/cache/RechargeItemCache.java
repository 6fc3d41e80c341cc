/*
 * InfoCache of recharge card items with the base class's default handling. getTag gives the name
 * the base class uses for this cache.
 */
package com.obtazo.bag.card.cache;

import com.base.mob.AMApplication;
import com.base.mob.cache.IInfoCacheChangedListener;
import com.base.mob.cache.InfoCache;
import com.obtazo.bag.card.bean.RechargeCardItem;

public class RechargeItemCache extends InfoCache<RechargeCardItem> {
    @Override
    protected String getTag() {
        return RechargeItemCache.class.getSimpleName();
    }

    public RechargeItemCache(AMApplication imContext,
                             IInfoCacheChangedListener cacheListener) {
        super(imContext, cacheListener);
    }

}
