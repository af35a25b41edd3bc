package com.belvotix.db.i18n;

import java.sql.ResultSet;

/**
 * Wraps a ResultSet so that text going in and coming out is converted by the charset.
 */
public class I18nResultSet extends I18nSQLProxy {

	/**
	 * Instances are only created through getInstance.
	 */
	private I18nResultSet() {

	}

	/**
	 * 取得实例
	 * @param rs
	 * @param charset
	 * @return
	 */
	public static ResultSet getInstance(ResultSet rs, I18nCharset charset) {
		// instance and charset are assigned before getProxyInstance is called. Callers see only
		// the ResultSet interface.
		I18nResultSet i18nProxy = new I18nResultSet();
		i18nProxy.instance = rs;
		i18nProxy.charset = charset;
		return (ResultSet) i18nProxy.getProxyInstance(ResultSet.class);
	}
}
