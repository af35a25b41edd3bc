/*
 * Wraps a CallableStatement in a dynamic proxy whose calls all go through I18nSQLProxy.invoke,
 * converting String and String-array arguments and results with the given I18nCharset.
 */
package com.belvotix.db.i18n;

import java.sql.CallableStatement;

/**
 *
 * <p>Title: Jet Web Framework</p>
 */
public class I18nCallableStatementProxy extends I18nSQLProxy {

	/**
	 * Private, so instances come only from getInstance, which sets the instance and charset fields
	 * that the proxy reads.
	 */
	private I18nCallableStatementProxy() {

	}


	/**
	 * 取得实例
	 * @param cstmt
	 * @param charset
	 * @return
	 */
	public static CallableStatement getInstance(CallableStatement cstmt, I18nCharset charset) {
		if (cstmt instanceof I18nCallableStatementProxy) {
			return cstmt;
		}
		I18nCallableStatementProxy i18nProxy = new I18nCallableStatementProxy();
		i18nProxy.instance = cstmt;
		i18nProxy.charset = charset;
		return (CallableStatement) i18nProxy.getProxyInstance(CallableStatement.class);
	}
}
