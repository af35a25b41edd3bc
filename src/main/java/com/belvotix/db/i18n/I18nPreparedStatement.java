package com.belvotix.db.i18n;

import java.sql.PreparedStatement;

/**
 * Wraps a PreparedStatement so that text going in and coming out is converted by the charset.
 */
public class I18nPreparedStatement extends I18nSQLProxy {

	/**
	 * Instances are only created through getInstance.
	 */
	private I18nPreparedStatement() {

	}

	/**
	 * 取得实例
	 * @param pstmt
	 * @param charset
	 * @return
	 */
	public static PreparedStatement getInstance(PreparedStatement pstmt, I18nCharset charset) {
		// instance and charset are assigned before getProxyInstance is called. The caller sees
		// only the PreparedStatement interface.
		I18nPreparedStatement i18nProxy = new I18nPreparedStatement();
		i18nProxy.instance = pstmt;
		i18nProxy.charset = charset;
		return (PreparedStatement) i18nProxy.getProxyInstance(PreparedStatement.class);
	}
}
