/*
 * Decorates a JDBC ParameterMetaData so that its two string answers, parameter class name and type
 * name, pass through I18nCharset.convertOut. Every numeric or boolean query goes straight to the
 * wrapped object. Instances come from getInstance, which returns an object already of this type
 * unchanged. I18nSQLProxy calls getInstance when a wrapped call returns parameter metadata.
 */
package com.belvotix.db.i18n;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 *
 * <p>Title: Jet Web Framework </p>
 * <p>Description: 参数元数据的i18n字符集转换</p>
 */
public class I18nParameterMetaData implements ParameterMetaData {

	/**
	 * 元数据
	 */
	private ParameterMetaData pmd = null;

	/**
	 * Shared with the object that produced the metadata; convertOut leaves text untouched when the
	 * charset's in and out names are equal.
	 */
	private I18nCharset charset = null;

	/**
	 * 取得I18nParameterMetaData
	 * @param pmd
	 * @param charset
	 * @return
	 */
	public synchronized static ParameterMetaData getInstance(ParameterMetaData pmd, I18nCharset charset){
		// Returning an existing wrapper keeps convertOut from being applied twice to the same
		// name.
		if (pmd instanceof I18nParameterMetaData){
			return pmd;
		}
		return new I18nParameterMetaData(pmd, charset);
	}

	/**
	 * @param pmd
	 * @param charset
	 */
	private I18nParameterMetaData(ParameterMetaData pmd, I18nCharset charset) {
		this.pmd = pmd;
		this.charset = charset;

	}


	/**
	 * @see java.sql.ParameterMetaData#getParameterCount()
	 */
	public int getParameterCount() throws SQLException {
		return pmd.getParameterCount();
	}

	/**
	 * @see java.sql.ParameterMetaData#getParameterMode(int)
	 */
	public int getParameterMode(int param) throws SQLException {
		return pmd.getParameterMode(param);
	}

	/**
	 * @see java.sql.ParameterMetaData#getParameterType(int)
	 */
	public int getParameterType(int param) throws SQLException {
		return pmd.getParameterType(param);
	}

	/**
	 * @see java.sql.ParameterMetaData#getPrecision(int)
	 */
	public int getPrecision(int param) throws SQLException {
		return pmd.getPrecision(param);
	}

	/**
	 * @see java.sql.ParameterMetaData#getScale(int)
	 */
	public int getScale(int param) throws SQLException {
		return pmd.getScale(param);
	}

	/**
	 * @see java.sql.ParameterMetaData#isNullable(int)
	 */
	public int isNullable(int param) throws SQLException {
		return pmd.isNullable(param);
	}

	/**
	 * @see java.sql.ParameterMetaData#isSigned(int)
	 */
	public boolean isSigned(int param) throws SQLException {
		return pmd.isSigned(param);
	}

	/**
	 * @see java.sql.ParameterMetaData#getParameterClassName(int)
	 */
	public String getParameterClassName(int param) throws SQLException {
		// A null name from the driver stays null, since convert returns null for null and the
		// non-converting path returns its input.
		return charset.convertOut(pmd.getParameterClassName(param));
	}

	/**
	 * @see java.sql.ParameterMetaData#getParameterTypeName(int)
	 */
	public String getParameterTypeName(int param) throws SQLException {
		return charset.convertOut(pmd.getParameterTypeName(param));
	}

	/**
	 * @see java.sql.Wrapper#unwrap(java.lang.Class)
	 */
	public Object unwrap(Class iface) throws SQLException {
		// Answers for interfaces this wrapper implements itself, and otherwise delegates, so
		// callers can still reach the driver's own metadata object.
		return iface.isInstance(this) ? this : pmd.unwrap(iface);
	}

	/**
	 * @see java.sql.Wrapper#isWrapperFor(java.lang.Class)
	 */
	public boolean isWrapperFor(Class iface) throws SQLException {
		return iface.isInstance(this) || pmd.isWrapperFor(iface);
	}
}
