/*
 * Provides named caches shared across the process, with expiry per entry. create returns the cache
 * already registered under a name in a static map, or builds a HashtableCache, attaches a
 * CacheLifeCheckThread and registers it, so every provider instance shares the same caches. Each
 * entry is wrapped with its CacheLifecycle. An expired entry is dropped lazily when get reaches
 * it, either from a caller or from the checker thread's periodic sweep.
 */
package com.belvotix.cache.provider;

import com.belvotix.cache.Cache;
import com.belvotix.cache.CacheLifeCheckThread;
import com.belvotix.cache.CacheLifecycle;
import com.belvotix.cache.CacheProvider;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * HashtableCache提供
 */
public class HashtableCacheProvider implements CacheProvider{
    private static Map globalMap = new Hashtable(5);
    
    public Cache create(String name){
        // The check and the insert hold the map's lock together, so concurrent first opens of one
        // name build a single cache and checker thread.
        synchronized(globalMap){
            Cache cache = (Cache)globalMap.get(name);
            if(cache == null){
                cache = new HashtableCache();
                new CacheLifeCheckThread(cache);
                globalMap.put(name, cache);
            }
            return cache;
        }
    }
    
    public class HashtableCache implements Cache{
        private Map cache = new Hashtable(20);
        
        private class CacheObject{
            protected Object value;
            protected CacheLifecycle lifecycle;
            
            protected CacheObject(Object value, CacheLifecycle lifecycle){
                this.value = value;
                this.lifecycle = lifecycle;
            }
        }
        
        public synchronized Object get(Object key){
            CacheObject cacheObject = (CacheObject)cache.get(key);
            if(cacheObject == null){
                return null;
            }
            // Expiry is checked on read: an expired entry is removed and reported as a miss, so
            // size() still counts expired entries until they are read.
            if(cacheObject.lifecycle.isExpired()){
                cache.remove(key);
                return null;
            }
            return cacheObject.value;
        }
        
        public synchronized void put(Object key, Object value){
            // A plain put stores the value with a lifecycle that never expires.
            put(key, value, CacheLifecycle.forever());
        }
        
        public synchronized void put(Object key, Object value, CacheLifecycle lifecycle){
            cache.put(key, new CacheObject(value, lifecycle));
        }
        
        public synchronized void remove(Object key){
            cache.remove(key);
        }
        
        public synchronized void clear(){
            cache.clear();
        }
        
        public synchronized int size(){
            return cache.size();
        }
        
        public synchronized Iterator iterate(){
            return cache.keySet().iterator();
        }
        
        /**
         * An absent key reports true; an expired entry is reported but, unlike in get, left in
         * place.
         */
        public boolean isExpired(Object key){
            CacheObject cacheObject = (CacheObject)cache.get(key);
            if(cacheObject == null){
                return true;
            }
            return cacheObject.lifecycle.isExpired();
        }
    }
}
