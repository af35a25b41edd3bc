/*
 * Holds an absolute expiry time in epoch milliseconds, built by static factories either from a
 * duration added to the current clock or from a given date.
 */
package com.belvotix.cache;

import java.util.Date;

/**
 * 缓存生命周期
 */
public class CacheLifecycle{
    private long date;
    
    protected CacheLifecycle(long date){
        this.date = date;
    }
    
    public static CacheLifecycle forever(){
        // The clock never reaches Long.MAX_VALUE, so isExpired stays false.
        return new CacheLifecycle(Long.MAX_VALUE);
    }
    
    public static CacheLifecycle sec(int secs){
        return new CacheLifecycle(System.currentTimeMillis() + (secs * 1000L));
    }
    
    public static CacheLifecycle min(int mins){
        return new CacheLifecycle(System.currentTimeMillis() + (mins * 1000L * 60));
    }
    
    public static CacheLifecycle hour(int hours){
        return new CacheLifecycle(System.currentTimeMillis() + (hours * 1000L * 60 * 60));
    }
    
    public static CacheLifecycle day(int days){
        return new CacheLifecycle(System.currentTimeMillis() + (days * 1000L * 60 * 60 * 24));
    }
    
    public static CacheLifecycle date(long date){
        return new CacheLifecycle(date);
    }
    
    public static CacheLifecycle date(Date date){
        return new CacheLifecycle(date.getTime());
    }
    
    public boolean isExpired(){
        // Expiry is inclusive: a deadline equal to now already counts as expired, so sec(0)
        // expires at once.
        return System.currentTimeMillis() >= date;
    }
}
