/*
 * Hands out Cache instances in two ways: by name, through a CacheProvider loaded by reflection, or
 * directly as bounded FIFO, LRU or random-eviction caches that bypass the provider. The provider
 * class name is static shared state. registerCacheProvider replaces it for every later openCache
 * call, so it must be called before caches are opened. Each openCache builds a fresh provider
 * instance and passes the name to it, so whether two calls share a cache depends on the provider.
 */
package com.belvotix.cache;

import com.belvotix.cache.provider.CacheFIFO;
import com.belvotix.cache.provider.CacheLRU;
import com.belvotix.cache.provider.CacheRandom;

import org.apache.log4j.Logger;

/**
 * 缓存工厂类
 */
public class CacheFactory{
    private static Logger log = Logger.getLogger(CacheFactory.class);
    /**
     * Defaults to the Hashtable-backed provider, which keeps one cache per name in a static map.
     */
    private static String cacheProviderClassName = "com.belvotix.cache.provider.HashtableCacheProvider";
    
    private CacheFactory(){}
    
    /**
     * 登记Cache提供商
     * @param providerClass 类名
     */
    public static void registerCacheProvider(String providerClass){
        cacheProviderClassName = providerClass;
    }
    
    /**
     * 缺省的缓存空间
     * @return Cache
     */
    public static Cache openCache(){
        return openCache("default");
    }
    
    /**
     * 打开指定的缓存空间
     * @param name 缓存空间名称
     * @return Cache
     */
    public static Cache openCache(String name){
        // Reflection failures are logged and yield null, so callers must check the result; an
        // exception from create itself or a failed cast still propagates.
        try{
            CacheProvider provider = (CacheProvider)Class.forName(cacheProviderClassName).newInstance();
            return provider.create(name);
        }catch(ClassNotFoundException e){
            log.error(e);
        }catch(IllegalAccessException e){
            log.error(e);
        }catch(InstantiationException e){
            log.error(e);
        }
        return null;
    }
    
    /**
     * 创建CacheFIFO缓存机制
     * @return Cache
     */
    public static Cache createFIFOCache(){
        return new CacheFIFO();
    }
    
    /**
     * 创建CacheFIFO缓存机制
     * @param max
     * @return Cache
     */
    public static Cache createFIFOCache(int max){
        return new CacheFIFO(max);
    }
    
    /**
     * 创建CacheLRU缓存机制
     * @return Cache
     */
    public static Cache createLRUCache(){
        return new CacheLRU();
    }
    
    /**
     * 创建CacheLRU缓存机制
     * @param max
     * @return Cache
     */
    public static Cache createLRUCache(int max){
        return new CacheLRU(max);
    }
    
    /**
     * 创建CacheRandom缓存机制
     * @return Cache
     */
    public static Cache createRandomCache(){
        return new CacheRandom();
    }
    
    /**
     * 创建CacheRandom缓存机制
     * @param max
     * @return Cache
     */
    public static Cache createRandomCache(int max){
        return new CacheRandom(max);
    }
}
