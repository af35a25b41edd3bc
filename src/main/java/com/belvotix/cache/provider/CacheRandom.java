/*
 * Bounded cache that, once it holds max entries, evicts a randomly chosen key to make room for a
 * new one. A Hashtable holds the values and a Vector the keys, kept in step by put, remove and
 * clear. get changes nothing, and entries never expire.
 */
package com.belvotix.cache.provider;

import com.belvotix.cache.Cache;
import com.belvotix.cache.CacheLifecycle;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

/**
 * Random(随机)缓存机制
 */
public class CacheRandom implements Cache{
    private static int DEFAULT_MAX = 20;
    private Map cacheMap = null;
    private List cacheList = null;
    private int max = DEFAULT_MAX;
    //随机类型
    private Random random = new Random(System.currentTimeMillis());
    
    public CacheRandom(int max){
        cacheMap = new Hashtable(max);
        cacheList = new Vector(max);
        this.max = max;
    }
    
    public CacheRandom(){
        this(DEFAULT_MAX);
    }
    
    public synchronized Object get(Object key){
        return cacheMap.get(key);
    }
    
    public synchronized void put(Object key, Object value){
        // Re-putting a held key replaces its value without evicting anything.
        if(cacheList.contains(key)){
            cacheMap.remove(key);
            cacheList.remove(key);
        }else if(cacheList.size() >= max){
            // nextFloat lies in [0,1), so the product spreads the draw across the list: with 20
            // keys and a draw of 0.5 the index is 10.
            int index = (int)((float)cacheList.size() * random.nextFloat());
            Object _key = cacheList.get(index);
            cacheMap.remove(_key);
            cacheList.remove(_key);
        }
        cacheMap.put(key, value);
        cacheList.add(key);
    }
    
    public synchronized void put(Object key, Object value, CacheLifecycle lifecycle){
    	throw new RuntimeException("CacheRandom not support lifecycle");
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
