/*
 * Bounded cache that evicts the least recently used key once it holds max entries. A Hashtable
 * holds the values and a Vector orders the keys from least to most recently used. Both put and a
 * successful get move the key to the back, so the front key is the next to be evicted.
 */
package com.belvotix.cache.provider;

import com.belvotix.cache.Cache;
import com.belvotix.cache.CacheLifecycle;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * LRU(最近最不使用)缓存机制
 */
public class CacheLRU implements Cache{
    private static int DEFAULT_MAX = 20;
    private Map cacheMap = null;
    private List cacheList = null;
    private int max = DEFAULT_MAX;
    
    public CacheLRU(int max){
        cacheMap = new Hashtable(max);
        cacheList = new Vector(max);
        this.max = max;
    }
    
    public CacheLRU(){
        this(DEFAULT_MAX);
    }
    
    public synchronized Object get(Object key){
        Object v = cacheMap.get(key);
        // A miss leaves the order unchanged; a hit moves the key to the end, e.g. with order
        // a,b,c, get(a) gives b,c,a, so b is evicted next.
        if(v != null){
            cacheList.remove(key);
            cacheList.add(key);
        }
        return v;
    }
    
    public synchronized void put(Object key, Object value){
        if(cacheList.contains(key)){
            cacheMap.remove(key);
            cacheList.remove(key);
        }else if(cacheList.size() >= max){
            Object _key = cacheList.get(0);
            cacheMap.remove(_key);
            cacheList.remove(_key);
        }
        cacheMap.put(key, value);
        cacheList.add(key);
    }
    
    public synchronized void put(Object key, Object value, CacheLifecycle lifecycle){
    	throw new RuntimeException("CacheLRU not support lifecycle");
    }
    
    public synchronized void remove(Object key){
        cacheMap.remove(key);
        cacheList.remove(key);
    }
    
    public synchronized void clear(){
        cacheMap.clear();
        cacheList.clear();
    }
    
    public synchronized int size(){
        return cacheMap.size();
    }
    
    public synchronized Iterator iterate(){
        return cacheList.iterator();
    }
    
    public boolean isExpired(Object key){
        return false;
    }
}
