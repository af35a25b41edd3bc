/*
 * Stand-in for the Bitmechanic connection pool manager, which no package registry serves.
 * Only what db/poolsource/BitmechanicPoolAdapter calls; the pooling is handed on to commons-dbcp.
 */
package com.bitmechanic.sql;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.dbcp.BasicDataSource;

public class ConnectionPoolManager {

	private Map pools = new HashMap();

	private int monitorInterval;

	/**
	 * @param monitorInterval seconds between checks for idle connections
	 */
	public ConnectionPoolManager(int monitorInterval) {
		this.monitorInterval = monitorInterval;
	}

	/**
	 * Adds a pool under alias. idleTimeout and checkoutTimeout are in seconds; maxCheckout is
	 * accepted and not used.
	 */
	public synchronized void addAlias(String alias, String driver, String url, String user, String password,
			int maxConnections, int idleTimeout, int checkoutTimeout, int maxCheckout) {
		BasicDataSource ds = new BasicDataSource();
		ds.setDriverClassName(driver);
		ds.setUrl(url);
		ds.setUsername(user);
		ds.setPassword(password);
		ds.setMaxActive(maxConnections);
		ds.setMaxIdle(maxConnections);
		ds.setMinEvictableIdleTimeMillis(idleTimeout * 1000L);
		ds.setTimeBetweenEvictionRunsMillis(monitorInterval * 1000L);
		ds.setMaxWait(checkoutTimeout * 1000L);
		pools.put(alias, new ConnectionPool(ds));
	}

	public synchronized ConnectionPool getPool(String alias) {
		return (ConnectionPool) pools.get(alias);
	}
}
