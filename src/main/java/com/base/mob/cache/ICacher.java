/*
 * Single-method contract for objects whose cached data can be wiped via clearCache.
 */
package com.base.mob.cache;

public interface ICacher {
    public void clearCache() throws Exception;
}
