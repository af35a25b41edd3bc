/*
 * Decorates a JDBC ResultSetMetaData so that column label, column name, schema, table and catalog
 * names pass through I18nCharset.convertOut. Counts, flags, sizes, numeric types, type name and
 * class name come straight from the driver. getInstance is the entry point, and I18nSQLProxy uses
 * it when a wrapped call returns result-set metadata. An object already of this type is returned
 * unchanged. Each instance holds only the driver's metadata and the charset, both fixed at
 * construction.
 */
package com.belvotix.db.i18n;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * <p>Title: Jet Web Framework</p>
 * <p>Description: 统一i18n字符集转换</p>
 */
public class I18nResultSetMetaData implements ResultSetMetaData {

	/**
	 * 元数据
	 */
	private ResultSetMetaData rsmd = null;

	/**
	 * Sets the direction of conversion: convertOut takes the driver's text as bytes in the in
	 * charset and reads them back in the out charset. For example, with ISO8859-1 to GBK, the
	 * bytes of a name the driver returned are reinterpreted as GBK.
	 */
	private I18nCharset charset = null;

	/**
	 * 取得I18nResultSetMetaData
	 * @param rsmd
	 * @param charset
	 * @return
	 */
	public synchronized static ResultSetMetaData getInstance(ResultSetMetaData rsmd, I18nCharset charset){
		// Keeps names from being converted twice when metadata that is already wrapped is passed
		// in again.
		if (rsmd instanceof I18nResultSetMetaData){
			return rsmd;
		}
		// Although getInstance is synchronized, it keeps no cache, so every call that gets past
		// the type check builds a separate wrapper.
		return new I18nResultSetMetaData(rsmd, charset);
	}

	/**
	 * @param rsmd
	 * @param charset
	 */
	private I18nResultSetMetaData(ResultSetMetaData rsmd, I18nCharset charset) {
		this.rsmd = rsmd;
		this.charset = charset;

	}


	/**
	 * @see java.sql.ResultSetMetaData#getColumnCount()
	 */
	public int getColumnCount() throws SQLException {
		return rsmd.getColumnCount();
	}

	/**
	 * @see java.sql.ResultSetMetaData#isAutoIncrement(int)
	 */
	public boolean isAutoIncrement(int column) throws SQLException {
		return rsmd.isAutoIncrement(column);
	}

	/**
	 * @see java.sql.ResultSetMetaData#isCaseSensitive(int)
	 */
	public boolean isCaseSensitive(int column) throws SQLException {
		return rsmd.isCaseSensitive(column);
	}

	/**
	 * @see java.sql.ResultSetMetaData#isSearchable(int)
	 */
	public boolean isSearchable(int column) throws SQLException {
		return rsmd.isSearchable(column);
	}

	/**
	 * @see java.sql.ResultSetMetaData#isCurrency(int)
	 */
	public boolean isCurrency(int column) throws SQLException {
		return rsmd.isCurrency(column);
	}

	/**
	 * @see java.sql.ResultSetMetaData#isNullable(int)
	 */
	public int isNullable(int column) throws SQLException {
		return rsmd.isNullable(column);
	}

	/**
	 * @see java.sql.ResultSetMetaData#isSigned(int)
	 */
	public boolean isSigned(int column) throws SQLException {
		return rsmd.isSigned(column);
	}

	/**
	 * @see java.sql.ResultSetMetaData#getColumnDisplaySize(int)
	 */
	public int getColumnDisplaySize(int column) throws SQLException {
		return rsmd.getColumnDisplaySize(column);
	}

	/**
	 * @see java.sql.ResultSetMetaData#getColumnLabel(int)
	 */
	public String getColumnLabel(int column) throws SQLException {
		// Labels and names are what callers use to map result columns, so they get the same
		// conversion as column values; a null label stays null.
		return charset.convertOut(rsmd.getColumnLabel(column));
	}

	/**
	 * @see java.sql.ResultSetMetaData#getColumnName(int)
	 */
	public String getColumnName(int column) throws SQLException {
		return charset.convertOut(rsmd.getColumnName(column));
	}

	/**
	 * @see java.sql.ResultSetMetaData#getSchemaName(int)
	 */
	public String getSchemaName(int column) throws SQLException {
		return charset.convertOut(rsmd.getSchemaName(column));
	}

	/**
	 * @see java.sql.ResultSetMetaData#getPrecision(int)
	 */
	public int getPrecision(int column) throws SQLException {
		return rsmd.getPrecision(column);
	}

	/**
	 * @see java.sql.ResultSetMetaData#getScale(int)
	 */
	public int getScale(int column) throws SQLException {
		return rsmd.getScale(column);
	}

	/**
	 * @see java.sql.ResultSetMetaData#getTableName(int)
	 */
	public String getTableName(int column) throws SQLException {
		return charset.convertOut(rsmd.getTableName(column));
	}

	/**
	 * @see java.sql.ResultSetMetaData#getCatalogName(int)
	 */
	public String getCatalogName(int column) throws SQLException {
		return charset.convertOut(rsmd.getCatalogName(column));

	}

	/**
	 * @see java.sql.ResultSetMetaData#getColumnType(int)
	 */
	public int getColumnType(int column) throws SQLException {
		return rsmd.getColumnType(column);
	}

	/**
	 * @see java.sql.ResultSetMetaData#getColumnTypeName(int)
	 */
	public String getColumnTypeName(int column) throws SQLException {
		// Unlike the five name getters above, the type name is returned exactly as the driver
		// gives it.
		return rsmd.getColumnTypeName(column);
	}

	/**
	 * @see java.sql.ResultSetMetaData#isReadOnly(int)
	 */
	public boolean isReadOnly(int column) throws SQLException {
		return rsmd.isReadOnly(column);
	}

	/**
	 * @see java.sql.ResultSetMetaData#isWritable(int)
	 */
	public boolean isWritable(int column) throws SQLException {
		return rsmd.isWritable(column);
	}

	/**
	 * @see java.sql.ResultSetMetaData#isDefinitelyWritable(int)
	 */
	public boolean isDefinitelyWritable(int column) throws SQLException {
		return rsmd.isDefinitelyWritable(column);
	}

	/**
	 * @see java.sql.ResultSetMetaData#getColumnClassName(int)
	 */
	public String getColumnClassName(int column) throws SQLException {
		return rsmd.getColumnClassName(column);
	}

	/**
	 * @see java.sql.Wrapper#unwrap(java.lang.Class)
	 */
	public Object unwrap(Class iface) throws SQLException {
		// Checks this wrapper's own interfaces first, then delegates to the driver's metadata.
		return iface.isInstance(this) ? this : rsmd.unwrap(iface);
	}

	/**
	 * @see java.sql.Wrapper#isWrapperFor(java.lang.Class)
	 */
	public boolean isWrapperFor(Class iface) throws SQLException {
		// True if this wrapper implements iface itself or the driver's metadata reports that it
		// wraps it.
		return iface.isInstance(this) || rsmd.isWrapperFor(iface);
	}
}
