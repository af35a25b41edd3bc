/*
 * Bounded cache that evicts the oldest-inserted key once it holds max entries. A Hashtable stores
 * the values and a Vector records the order in which keys were inserted. put, remove and clear
 * update both, so they hold the same keys. get leaves the order untouched, and entries never
 * expire.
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
 * FIFO(先进先出)缓存机制
 */
public class CacheFIFO implements Cache{
    private static int DEFAULT_MAX = 20;
    private Map cacheMap = null;
    private List cacheList = null;
    private int max = DEFAULT_MAX;
    
    public CacheFIFO(int max){
        cacheMap = new Hashtable(max);
        cacheList = new Vector(max);
        this.max = max;
    }
    
    public CacheFIFO(){
        this(DEFAULT_MAX);
    }
    
    public synchronized Object get(Object key){
        return cacheMap.get(key);
    }
    
    public synchronized void put(Object key, Object value){
        // Re-putting a held key moves it to the back without evicting anything; otherwise, with
        // max 2 and keys a,b held, putting c drops a.
        if(cacheList.contains(key)){
            cacheMap.remove(key);
            cacheList.remove(key);
        }else if(cacheList.size() >= max){
            Object _key = cacheList.get(0);
            cacheMap.remove(_key);
            cacheList.remove(_key);
        }
        // Hashtable rejects a null key or value with NullPointerException, after any eviction
        // above has already run.
        cacheMap.put(key, value);
        cacheList.add(key);
    }
    
    public synchronized void put(Object key, Object value, CacheLifecycle lifecycle){
    	throw new RuntimeException("CacheFIFO not support lifecycle");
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
