/*
 * A daemon thread that periodically sweeps a cache so that the cache's own get() purges expired
 * entries. It starts itself from the constructor and sweeps only while the cache holds more
 * entries than the size threshold.
 */
package com.belvotix.cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 基于时间的cache对象有效性检查类
 */
public class CacheLifeCheckThread extends Thread{
    private static Logger log = Logger.getLogger(CacheLifeCheckThread.class);
    private Cache cache;
    private long updateInterval;
    private int size;
    
    public CacheLifeCheckThread(Cache cache){
        this(cache, 60 * 1000L, 20);
    }
    
    public CacheLifeCheckThread(Cache cache, long updateInterval, int size){
        this.cache = cache;
        this.updateInterval = updateInterval;
        this.size = size;
        // A null cache or a non-positive interval leaves the thread unstarted; the defaults are
        // one minute and a threshold of 20 entries.
        if(cache != null && updateInterval > 0){
            super.setDaemon(true);
            super.start();
        }
    }
    
    @SuppressWarnings("unchecked")
    public void run(){
        for(;;){
            if(cache.size() > size){
                // 先复制关键字, get()可能删除过期数据
                List keys = new ArrayList();
                Iterator iter = cache.iterate();
                while(iter.hasNext()){
                    keys.add(iter.next());
                }
                for(Object key : keys){
                    cache.get(key);
                }
            }
            try{
                // An interrupt is only logged, and the loop keeps running.
                sleep(updateInterval);
            }catch(Exception e){
                log.error(e);
            }
        }
    }
}
