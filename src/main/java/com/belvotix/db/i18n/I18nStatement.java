package com.belvotix.db.i18n;

import java.sql.Statement;

/**
 * Wraps a Statement so that text going in and coming out is converted by the charset.
 */
public class I18nStatement extends I18nSQLProxy {

	/**
	 * Instances are only created through getInstance.
	 */
	private I18nStatement() {

	}

	/**
	 * 取得实例
	 * @param stmt
	 * @param charset
	 * @return
	 */
	public static Statement getInstance(Statement stmt, I18nCharset charset) {
		// instance and charset are assigned before getProxyInstance is called. Callers see only
		// the Statement interface.
		I18nStatement i18nProxy = new I18nStatement();
		i18nProxy.instance = stmt;
		i18nProxy.charset = charset;
		return (Statement) i18nProxy.getProxyInstance(Statement.class);
	}
}
