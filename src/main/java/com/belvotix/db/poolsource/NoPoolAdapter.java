/*
 * Opens a new DriverManager connection on every call, with no pooling. init loads the driver and
 * keeps the properties, from which getConnection reads url, username and password; the alias is
 * not used.
 */
package com.belvotix.db.poolsource;

import com.belvotix.db.DBConnection;
import com.belvotix.db.DBPoolSource;
import com.belvotix.helper.PropertiesHelper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 无连接池
 *
 *
 */
public class NoPoolAdapter implements DBPoolSource {
	
	protected PropertiesHelper helper;

	protected static Logger log = Logger.getLogger(NoPoolAdapter.class);

	/**
	 * 初始化
	 */
	public void init(String alias, Properties props){
	    helper = PropertiesHelper.getInstance(props);
		String driver = helper.getString("driver",null);
		DBConnection.findDriver(driver);
	}
	
	/**
	 * 获得连接
	 */
	public Connection getConnection() throws SQLException{
		log.debug(helper.getString("url"));
		// Each call opens a new physical connection, so the caller must close it.
		return DriverManager.getConnection(
				helper.getString("url",null),
				helper.getString("username",null),
				helper.getString("password",null));
	}
}
