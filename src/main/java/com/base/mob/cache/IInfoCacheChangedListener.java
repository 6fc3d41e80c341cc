/*
 * Callback contract for code that must react when a cached IInfo entry changes.
 */
package com.base.mob.cache;

import com.base.mob.bean.IInfo;

public interface IInfoCacheChangedListener {
    /**Info缓存数据更改监听*/
    public void onInfoCacheChanged(IInfo info) throws Exception;
}
