/*
 * Gets connections from a container DataSource looked up through JNDI under java:comp/env. init
 * only stores the properties and alias, and the lookup runs again on every getConnection call.
 */
package com.belvotix.db.poolsource;

import com.belvotix.db.DBPoolSource;
import com.belvotix.helper.PropertiesHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * 获取应用服务器的jndi datasource
 *
 *
 */
public class DataSourceAdapter implements DBPoolSource {

	protected static Logger log = Logger.getLogger(DataSourceAdapter.class);

	private String aliasName;

	protected PropertiesHelper helper;


	/* (non-Javadoc)
	 * @see com.belvotix.db.DBPoolSource#init(java.lang.String, java.util.Properties)
	 */
	public void init(String alias, Properties props) {
		helper = PropertiesHelper.getInstance(props);
		aliasName=alias;
	}


	/* (non-Javadoc)
	 * @see com.belvotix.db.DBPoolSource#getConnection()
	 */
	public Connection getConnection() throws SQLException {
		try{
			// The name defaults to jdbc/ plus the alias, so alias TESTDB looks up
			// java:comp/env/jdbc/TESTDB.
			String jndi = helper.getString("jndi","jdbc/"+aliasName);
			Context initCtx = new InitialContext();
			Context ctx = (Context) initCtx.lookup("java:comp/env");
			DataSource ds = (DataSource) ctx.lookup(jndi);
			return ds.getConnection();
		}catch(Throwable e){
			log.error(e);
			// Any failure, whether in naming, casting or the DataSource, becomes an SQLException
			// that carries only the message text.
			throw new SQLException(e.toString());
		}
	}
}
