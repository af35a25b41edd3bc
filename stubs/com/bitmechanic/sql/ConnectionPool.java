/*
 * Stand-in for the Bitmechanic connection pool, which no package registry serves: one alias's
 * pool, handed on to a commons-dbcp BasicDataSource.
 */
package com.bitmechanic.sql;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp.BasicDataSource;

public class ConnectionPool {

	private BasicDataSource dataSource;

	ConnectionPool(BasicDataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * A pooled connection; closing it gives it back to the pool.
	 */
	public Connection getConnection() throws SQLException {
		return dataSource.getConnection();
	}
}
