/*
 * Checks that openCache returns one shared cache per name, that expired entries go once a check
 * thread runs, and how each bounded cache evicts.
 */
package com.belvotix.cache;

import static org.junit.Assert.*;

import org.junit.Test;

public class CacheFactoryTest
{
	@Test
	public void namedCacheIsSharedAndSweptByLifecycle() throws Exception
	{
		Cache cache = CacheFactory.openCache("test");
		assertSame(cache, CacheFactory.openCache("test"));
		cache.put("short", "1", CacheLifecycle.date(System.currentTimeMillis() + 200));
		cache.put("long", "2", CacheLifecycle.hour(1));
		cache.put("ever", "3");
		assertEquals("1", cache.get("short"));
		new CacheLifeCheckThread(cache, 20, 0);
		// The sleep outlasts the 200 ms lifetime of "short", leaving only "long" and "ever".
		Thread.sleep(600);
		assertEquals(2, cache.size());
		assertNull(cache.get("short"));
		assertEquals("2", cache.get("long"));
	}

	@Test
	public void boundedCachesEvictAtMax()
	{
		Cache fifo = CacheFactory.createFIFOCache(2);
		Cache lru = CacheFactory.createLRUCache(2);
		Cache random = CacheFactory.createRandomCache(2);
		Cache[] all = { fifo, lru, random };
		for (int i = 0; i < all.length; i++) {
			all[i].put("a", "1");
			all[i].put("b", "2");
			// Reading "a" before "c" arrives makes LRU evict "b", while FIFO still evicts "a" as
			// the first inserted; the random victim is unknown, so only size and "c" are checked
			// for all.
			all[i].get("a");
			all[i].put("c", "3");
			assertEquals(2, all[i].size());
			assertEquals("3", all[i].get("c"));
		}
		assertNull(fifo.get("a"));
		assertNull(lru.get("b"));
		assertEquals("1", lru.get("a"));
	}
}
