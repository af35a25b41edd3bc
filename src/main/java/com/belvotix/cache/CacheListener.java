/*
 * Declares two callbacks taking a cache and key, returning an Object and a CacheLifecycle.
 */
package com.belvotix.cache;

/**
 * Cache listener
 */
public interface CacheListener{
    public Object cacheMissed(Cache cache, Object key);
    
    public CacheLifecycle cacheExpired(Cache cache, Object key);
}
