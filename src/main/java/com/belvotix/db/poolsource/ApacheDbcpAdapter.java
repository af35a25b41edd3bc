/*
 * Builds a commons-dbcp pool for one alias, registers it with dbcp's PoolingDriver, and hands out
 * connections through DriverManager using the jdbc:apache:commons:dbcp: URL for that alias. init
 * must run before getConnection, since it loads the driver, sets aliasName and registers the pool.
 */
package com.belvotix.db.poolsource;

import com.belvotix.db.DBConnection;
import com.belvotix.db.DBPoolSource;
import com.belvotix.helper.PropertiesHelper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDriver;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

public class ApacheDbcpAdapter implements DBPoolSource {
	protected String aliasName;

	protected PropertiesHelper helper;

	protected static final String sql_valid_default = "select 0";
	
	protected static Logger log = Logger.getLogger(ApacheDbcpAdapter.class);


	/**
	 * 初始化连接池
	 * @param alias
	 * @param props
	 */
	public void init(String alias, Properties props){
		helper= PropertiesHelper.getInstance(props);

		aliasName=alias;
		String driver = helper.getString("driver",null);
		DBConnection.findDriver(driver);


		// The pool starts with no factory; the PoolableConnectionFactory built below attaches
		// itself to this pool, so that unassigned object is still in use.
		GenericObjectPool pool = new GenericObjectPool(null);
		// Defaults are 20 active connections, 5 idle and a 5000 ms wait for a free connection.
		pool.setMaxActive(helper.getInt("maxActive",20));
		pool.setMaxIdle(helper.getInt("maxIdle",5));
		pool.setMaxWait(helper.getInt("maxWait",5000));
		DriverManagerConnectionFactory cf = new DriverManagerConnectionFactory(
				helper.getString("url",null),
				helper.getString("username",null),
				helper.getString("password",null));
		String sql_valid=helper.getString("sql",sql_valid_default);
		// After the validation query come two flags: connections are not read-only and default to
		// auto-commit. The null means no prepared-statement pool.
		new PoolableConnectionFactory(cf, pool, null, sql_valid, false, true);
		new PoolingDriver().registerPool(aliasName, pool);

		log.debug(helper.getString("url",null));
	}

	/**
	 * 获得连接
	 * @return 如果无法获得连接，抛出SQLException
	 * @throws SQLException
	 */
	public Connection getConnection() throws SQLException {
		// The URL prefix plus the alias selects the pool registered in init; DriverManager throws
		// SQLException if none matches.
		return DriverManager.getConnection("jdbc:apache:commons:dbcp:" + aliasName);
	}
}
