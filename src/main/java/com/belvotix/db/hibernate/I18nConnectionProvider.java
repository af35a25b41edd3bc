/*
 * Wraps another Hibernate ConnectionProvider, chosen by class name in the properties, and hands
 * out its connections either as they are or wrapped in I18nConnection for charset conversion.
 * configure must run first. It creates and configures the inner provider and reads the database
 * charset, and getConnection, closeConnection and close all rely on both. Connections are closed
 * through the inner provider.
 */
package com.belvotix.db.hibernate;

import com.belvotix.db.i18n.I18nCharset;
import com.belvotix.db.i18n.I18nConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.connection.ConnectionProvider;

import org.apache.log4j.Logger;

/**
 *
 * <p>Title: Zephyr Project</p>
 * <p>Description: 国际化数据库访问</p>
 *
 */

public class I18nConnectionProvider implements ConnectionProvider {

	private ConnectionProvider provider;

	private String charset;

	private static Logger log = Logger.getLogger(I18nConnectionProvider.class);

	/**
	 * 配置
	 * @see net.sf.hibernate.connection.ConnectionProvider#configure(java.util.Properties)
	 */
	public void configure(Properties props) throws HibernateException {
		log.debug(props);
		// The inner provider class is read from its own key and defaults to Hibernate's
		// DriverManagerConnectionProvider; the same props are then passed to it unchanged.
		String provider_class = props.getProperty("hibernate.connection.provider_class_inner", "net.sf.hibernate.connection.DriverManagerConnectionProvider");
		log.debug(provider_class);
		// Any failure, including a missing class, is logged and thrown as a HibernateException.
		try {
			provider = (ConnectionProvider) Class.forName(provider_class).newInstance();
			provider.configure(props);
		} catch (Throwable e) {
			log.error("无法找到 ConnectionProvider 或者实例化：" + provider_class, e);
			throw new HibernateException(provider_class, e);
		}
		// Names the database's encoding, ISO8859-1 when unset; getConnection compares it with GBK
		// and GB2312.
		charset = props.getProperty("hibernate.connection.charset", "ISO8859-1");
		log.debug("charset: " + charset);
	}

	/**
	 * 获得连接，并将连接转化为自己的连接
	 * @see net.sf.hibernate.connection.ConnectionProvider#getConnection()
	 */
	public Connection getConnection() throws SQLException {
		Connection conn = provider.getConnection();
		if (conn == null) {
			return null;
		}
		// A connection that is already wrapped is returned as is, so it is not wrapped twice.
		if (conn instanceof I18nConnection) {
			log.debug("conn is I18nConnection");
			return conn;
		}
		// A GBK or GB2312 database (case ignored) gets the raw connection. Any other charset, such
		// as the ISO8859-1 default, is wrapped with an I18nCharset from that charset to GBK.
		// Because GBK was already excluded, the names always differ, so conversion is always on
		// for the wrapped connection.
		if (charset.equalsIgnoreCase("GBK") || charset.equalsIgnoreCase("GB2312")) {
			log.debug("conn charset support chinese");
			return conn;
		}
		log.debug("conn convert into I18nConnection");
		return I18nConnection.getInstance(conn, new I18nCharset(charset, "GBK"));
	}

	/**
	 * 关闭连接
	 * @see net.sf.hibernate.connection.ConnectionProvider#closeConnection(java.sql.Connection)
	 */
	public void closeConnection(Connection conn) throws SQLException {
		provider.closeConnection(conn);
	}

	/**
	 * close
	 * @see net.sf.hibernate.connection.ConnectionProvider#close()
	 */
	public void close() throws HibernateException {
		provider.close();
	}

}
