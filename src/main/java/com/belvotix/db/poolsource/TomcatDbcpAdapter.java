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
 * tomcat 的jdbc连接池。<br>
 * 以jdbc/为<jndi名称>前缀 <br>
 * 在tomcat的server.xml中<br>
 * <br>
 * &lt;Context&gt;<br>
 *   &lt;Resource
 *     name="jdbc/TESTDB"
 *     auth="Container"
 *     type="javax.sql.DataSource"
 *   /&gt;<br>
 *   &lt;ResourceParams name="jdbc/TESTDB"&gt;<br>
 *     &lt;parameter&gt;<br>
 *       &lt;name&gt;factory&lt;/name&gt;<br>
 *       &lt;value&gt;org.apache.commons.dbcp.BasicDataSourceFactory&lt;/value&gt;<br>
 *     &lt;/parameter&gt;<br>
 *     &lt;parameter&gt;<br>
 *       &lt;name&gt;driverClassName&lt;/name&gt;<br>
 *       &lt;value&gt;<数据库类型>&lt;/value&gt;<br>
 *     &lt;/parameter&gt;<br>
 *     &lt;parameter&gt;<br>
 *       &lt;name&gt;url&lt;/name&gt;<br>
 *       &lt;value&gt;<数据库连接&gt;&lt;/value&gt;<br>
 *     &lt;/parameter&gt;<br>
 *     &lt;parameter&gt;<br>
 *       &lt;name&gt;username&lt;/name&gt;<br>
 *       &lt;value&gt;<数据用户名&gt;&lt;/value&gt;<br>
 *     &lt;/parameter&gt;<br>
 *     &lt;parameter&gt;<br>
 *       &lt;name&gt;password&lt;/name&gt;<br>
 *       &lt;value&gt;<数据库密码&gt;&lt;/value&gt;<br>
 *     &lt;/parameter&gt;<br>
 *     &lt;parameter&gt;<br>
 *       &lt;name&gt;maxActive&lt;/name&gt;<br>
 *       &lt;value&gt;<最大连接数&gt;&lt;/value&gt;<br>
 *     &lt;/parameter&gt;<br>
 *     &lt;parameter&gt;<br>
 *       &lt;name&gt;maxIdle&lt;/name&gt;<br>
 *       &lt;value&gt;<最大缓存连接数&gt;&lt;/value&gt;<br>
 *     &lt;/parameter&gt;<br>
 *     &lt;parameter&gt;<br>
 *       &lt;name&gt;maxWait&lt;/name&gt;<br>
 *       &lt;value&gt;<最大等待时间&gt;&lt;/value&gt;<br>
 *     &lt;/parameter&gt;<br>
 *   &lt;/ResourceParams&gt;<br>
 * &lt;/Context&gt;<br>
 * <br>
 * 在web.xml中<br>
 * <br>
 * &lt;resource-ref&gt;<br>
 *   &lt;description&gt;DB Connection&lt;/description&gt;<br>
 *   &lt;res-ref-name&gt;jdbc/TESTDB&lt;/res-ref-name&gt;<br>
 *   &lt;res-type&gt;javax.sql.DataSource&lt;/res-type&gt;<br>
 *   &lt;res-auth&gt;Container&lt;/res-auth&gt;<br>
 * &lt;/resource-ref&gt;<br>
 *
 *
 */
public class TomcatDbcpAdapter implements DBPoolSource {

	protected static Logger log = Logger.getLogger(TomcatDbcpAdapter.class);

	/**
	 * Alias used to build the default JNDI name.
	 */
	private String aliasName;

	protected PropertiesHelper helper;
	/* (non-Javadoc)
	 * @see com.belvotix.db.DBPoolSource#init(java.lang.String, java.util.Properties)
	 */
	public void init(String alias, Properties props) {
		// Only stores configuration; the container owns the pool described in the class comment.
		helper = PropertiesHelper.getInstance(props);
		aliasName=alias;
	}

	/* (non-Javadoc)
	 * @see com.belvotix.db.DBPoolSource#getConnection()
	 */
	public Connection getConnection() throws SQLException {
		try{
			// With alias TESTDB and no "jndi" property, this resolves java:comp/env/jdbc/TESTDB,
			// matching the resource-ref in web.xml.
			String jndi = helper.getString("jndi","jdbc/"+aliasName);
			// A new InitialContext is created on each call; nothing is cached between calls.
			Context initCtx = new InitialContext();
			Context ctx = (Context) initCtx.lookup("java:comp/env");
			DataSource ds = (DataSource) ctx.lookup(jndi);
			return ds.getConnection();
		}catch(Throwable e){
			log.error(e);
			throw new SQLException(e.toString());
		}
	}
}
