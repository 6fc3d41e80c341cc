/*
 * InfoCache of coupon items with the base class's default handling. getTag gives the name the base
 * class uses for this cache.
 */
package com.obtazo.bag.card.cache;

import com.base.mob.AMApplication;
import com.base.mob.cache.IInfoCacheChangedListener;
import com.base.mob.cache.InfoCache;
import com.obtazo.bag.card.bean.CouponItem;

public class CouponItemCache extends InfoCache<CouponItem> {
    public CouponItemCache(AMApplication imContext,
                           IInfoCacheChangedListener cacheListener) {
        super(imContext, cacheListener);
    }

    @Override
    protected String getTag() {
        return CouponItemCache.class.getSimpleName();
    }
}
