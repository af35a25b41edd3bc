package com.belvotix.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * A source of connections for one alias of dbpool.properties; the adapters in db/poolsource
 * implement it.
 */
public interface DBPoolSource {

	/**
	 * @param alias the pool alias
	 * @param props the alias's keys, without the alias prefix
	 */
	public void init(String alias, Properties props);

	/**
	 * Called on every DBPool.getI18nDBConnection; DBConnection.close closes what it returns.
	 */
	public Connection getConnection() throws SQLException;
}
