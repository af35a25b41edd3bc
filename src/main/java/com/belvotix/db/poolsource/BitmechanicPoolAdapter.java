/*
 * Sets up a bitmechanic ConnectionPoolManager holding one alias built from the properties, and
 * hands out connections from that alias's pool. init must run first, because getConnection reads
 * cpm and aliasName and only init sets them.
 */
package com.belvotix.db.poolsource;

import com.bitmechanic.sql.ConnectionPoolManager;
import com.belvotix.db.DBConnection;
import com.belvotix.db.DBPoolSource;
import com.belvotix.helper.PropertiesHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class BitmechanicPoolAdapter implements DBPoolSource {
	
	protected ConnectionPoolManager cpm = null;

	protected PropertiesHelper helper;

	protected String aliasName;

	protected static Logger log = Logger.getLogger(BitmechanicPoolAdapter.class);
	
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
		try {
			// A setup failure is logged and thrown to the caller.
			cpm = new ConnectionPoolManager(300);
			// Pool limits default to 20 connections, an idle timeout of 30, a checkout timeout of
			// 120 and 30 maximum checkouts.
			cpm.addAlias(
					aliasName, 
					helper.getString("driver",null),
					helper.getString("url",null),
					helper.getString("username",null),
					helper.getString("password",null),
					helper.getInt("maxConnections",20),
					helper.getInt("idleTimeout",30), 
					helper.getInt("checkOutTimeOut",120),
					helper.getInt("maxCheckOut",30)
					);
			log.debug(helper.getString("url",null));
		} catch (Exception e) {
			log.error(e);
			// Only the exception's text is carried; the original exception is not chained as the
			// cause.
			throw new RuntimeException(e.toString());
		}
	}
	
	/**
	 * 获得连接
	 */
	public Connection getConnection() throws SQLException{
		// Looks the pool up by the alias given to init on every call.
		return cpm.getPool(aliasName).getConnection();
	}
}
