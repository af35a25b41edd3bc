/*
 * Contract for building a Cache from a name; CacheFactory instantiates implementations
 * reflectively.
 */
package com.belvotix.cache;

/**
 * Cache提供商接口
 */
public interface CacheProvider{
    public Cache create(String name);
}
