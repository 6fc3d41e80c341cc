/*
 * Merchant entry pairing a name with one coupon and a media wrapper. Equality and hash code depend
 * only on id, so items with the same id match in sets and maps even when their name or coupon
 * differ.
 */
package com.obtazo.bag.card.bean;

import com.base.mob.bean.IInfo;
import com.base.mob.bean.IMediaWraper;
import com.base.mob.bean.MediaWrapperInfo;

public class MerchantItem implements IInfo, IMediaWraper {
    private String id;
    private String merchantName;
    private CouponItem couponItem;

    /**
     * Created with each instance and has no setter, so getMediaWraper never returns null.
     */
    private MediaWrapperInfo mediaWrapperInfo = new MediaWrapperInfo();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public CouponItem getCouponItem() {
        return couponItem;
    }

    public void setCouponItem(CouponItem couponItem) {
        this.couponItem = couponItem;
    }

    @Override
    public MediaWrapperInfo getMediaWraper() {
        return mediaWrapperInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        MerchantItem that = (MerchantItem) o;

        // Two null ids count as equal. An id of "a" against a null id gives false.
        return !(id != null ? !id.equals(that.id) : that.id != null);

    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which agrees with equals treating null ids as equal.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MerchantItem{" +
                "id='" + id + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", couponItem=" + couponItem +
                ", mediaWrapperInfo=" + mediaWrapperInfo +
                '}';
    }
}
