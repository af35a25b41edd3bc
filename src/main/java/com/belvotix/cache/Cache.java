package com.belvotix.cache;

import java.util.Iterator;

/**
 * 缓存接口
 */
public interface Cache{
    /**
     * 获取缓存值
     * @param key 关键字
     * @return Object
     */
    public Object get(Object key);
    
    /**
     * 保存缓存值
     * CacheLifecycle.forever()
     * @param key 关键字
     * @param value 缓存值
     */
    public void put(Object key,Object value);
    
    /**
     * 保存缓存值
     * @param key 关键字
     * @param value 缓存值
     * @param lifecycle 生命周期
     */
    public void put(Object key,Object value,CacheLifecycle lifecycle);
    
    /**
     * 删除缓存数据
     * @param key 关键字
     */
    public void remove(Object key);
    
    /**
     * 清空缓存
     */
    public void clear();
    
    /**
     * 缓存数据集合大小
     * @return int
     */
    public int size();
    
    /**
     * 所有缓存关键字
     * @return Iterator
     */
    @SuppressWarnings("unchecked")
    public Iterator iterate();
    
    /**
     * 缓存键值是否过期
     * @param key 关键字
     * @return boolean
     */
    public boolean isExpired(Object key);
}
