/*
 * Runs mapped bean queries and changes over one pooled DBConnection in two steps: a fetch, count
 * or filtered delete call builds SQL and prepares it on the connection, the caller may bind ?
 * placeholders from the filter with the set methods, and an exec method then runs it. fetch uses
 * the configured select column list while fetch2 takes comma-separated property names; both
 * translate filter and order-by text into column names. insert and update instead open an
 * updatable result set and copy bean properties into it through SQLUtils, and the transaction
 * methods pass straight to the connection.
 */
package com.belvotix.db.sql;

import com.belvotix.bean.PropertyUtils;
import com.belvotix.db.DBConnection;
import com.belvotix.db.DBPool;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class SQLDB {
	private static final int SELECT_FIELDS = 0;
	private static final int INSERT_FIELDS = 1;
	private static final int UPDATE_FIELDS = 2;

	private DBConnection db = null;

	/**
	 * Set by every fetch call and read by execFetch and execFetchOne, so a fetch must come first;
	 * -1 for page or page size means no paging.
	 */
	private Class fetchformClass = null;
	private int fetchPage = -1;
	private int fetchPageSize = -1;

	private static Logger log = Logger.getLogger(SQLDB.class);

	/**
	 * Returns null when the pool has no connection for the alias.
	 */
	public static SQLDB getInstance(String alias) {
		DBConnection db = DBPool.getI18nDBConnection(alias);
		return db == null ? null : new SQLDB(db);
	}

	public SQLDB(DBConnection db) {
		this.db = db;
	}

	public void close() {
		db.close();
	}

	public void beginTrans() {
		db.beginTrans();
	}

	public void rollback() {
		db.rollback();
	}

	public void commit() {
		db.commit();
	}

	/**
	 * Example: fetch(User.class, "age > ?", "name") with age and name mapped to c_age and c_name
	 * prepares "select <select list> from <table> where c_age > ? order by c_name"; the caller
	 * then binds parameter 1 and calls execFetch.
	 */
	private void fetchExec(Class formClass, String fields, String filter, String orderby, int page, int pageSize)
			throws SQLException {
		log.debug("fetch ...");
		fetchformClass = formClass;
		fetchPage = page;
		fetchPageSize = pageSize;
		// Errors while building or preparing are rethrown as SQLException carrying only the
		// message text.
		try {
			String sql = "select " + fields + " from " + SQLConfigure.getTablename(formClass) + getFilterWhere(formClass, filter)
					+ getOrderby(formClass, orderby);

			// Paging uses a scroll-insensitive cursor so execFetch can move to the page start;
			// both page and pageSize must be zero or more.
			if (page >= 0 && pageSize >= 0) {
				db.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
			} else {
				db.prepareStatement(sql);
			}
		} catch (Throwable e) {
			throw new SQLException(e.getMessage());
		}
	}

	public void fetch(Class formClass, String filter) throws SQLException {
		fetchExec(formClass, getSysFields(formClass, SELECT_FIELDS), filter, null, -1, -1);
	}

	public void fetch2(Class formClass, String fields, String filter) throws SQLException {
		fetchExec(formClass, getUserFields(formClass, fields), filter, null, -1, -1);
	}

	public void fetch(Class formClass, String filter, String orderby) throws SQLException {
		fetchExec(formClass, getSysFields(formClass, SELECT_FIELDS), filter, orderby, -1, -1);
	}

	public void fetch2(Class formClass, String fields, String filter, String orderby)
			throws SQLException {
		fetchExec(formClass, getUserFields(formClass, fields), filter, orderby, -1, -1);
	}

	public void fetch(Class formClass, String filter, int page, int pageSize) throws SQLException {
		fetchExec(formClass, getSysFields(formClass, SELECT_FIELDS), filter, null, page, pageSize);
	}

	public void fetch2(Class formClass, String fields, String filter, int page, int pageSize)
			throws SQLException {
		fetchExec(formClass, getUserFields(formClass, fields), filter, null, page, pageSize);
	}

	public void fetch(Class formClass, String filter, String orderby, int page, int pageSize)
			throws SQLException {
		fetchExec(formClass, getSysFields(formClass, SELECT_FIELDS), filter, orderby, page, pageSize);
	}

	public void fetch2(Class formClass, String fields, String filter, String orderby, int page,
			int pageSize) throws SQLException {
		fetchExec(formClass, getUserFields(formClass, fields), filter, orderby, page, pageSize);
	}

	/**
	 * Prepares select count(*) with the same filter translation; run it with execCount.
	 */
	public void count(Class formClass, String filter) throws SQLException {
		try {
			String sql = "select count(*) from " + SQLConfigure.getTablename(formClass)
					+ getFilterWhere(formClass, filter);

			db.prepareStatement(sql);
		} catch (Throwable e) {
			throw new SQLException(e.getMessage());
		}
	}

	public Collection execFetch() throws SQLException {
		Collection list = null;
		try {
			ResultSet rs = db.executeQuery();
			// absolutePage is called with the page and size, then at most fetchPageSize rows are
			// read; unpaged fetches read every row (max -1).
			if (fetchPage >= 0 && fetchPageSize >= 0) {
				DBConnection.absolutePage(rs, fetchPage, fetchPageSize);
				list = SQLUtils.selectByReflect(rs, fetchformClass, fetchPageSize);
			} else {
				list = SQLUtils.selectByReflect(rs, fetchformClass, -1);
			}
			rs.close();
		} catch (Throwable e) {
			throw new SQLException(e.getMessage());
		}

		return list == null ? Collections.EMPTY_LIST : list;
	}

	/**
	 * Reads at most one row using the class from the last fetch and ignores its paging; returns
	 * null when the query yields no row.
	 */
	public Object execFetchOne() throws SQLException {
		Collection list = null;
		try {
			ResultSet rs = db.executeQuery();
			list = SQLUtils.selectByReflect(rs, fetchformClass, 1);
			rs.close();
		} catch (Throwable e) {
			throw new SQLException(e.getMessage());
		}

		return list == null || list.isEmpty() ? null : list.iterator().next();
	}

	public int execCount() throws SQLException {
		try {
			// The text from simpleQuery is parsed as an int, so a non-numeric result surfaces as
			// SQLException.
			return Integer.parseInt(db.simpleQuery());
		} catch (Throwable e) {
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * Selects the insert columns of the whole table through an updatable, forward-only result set
	 * only to reach its insert row; with ignoreNull false every mapped column in that list is
	 * written, storing SQL NULL for null properties.
	 */
	private void insertExec(Object form, String fields) throws SQLException {
		String sql = "select " + fields + " from " + SQLConfigure.getTablename(form.getClass());
		db.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

		ResultSet rs = db.executeQuery(sql);
		try {
			log.debug("insert by reflect ...");
			rs.moveToInsertRow();
			try {
				SQLUtils.updateByReflect(rs, form, false);
			} catch (Throwable e) {
				throw new SQLException(e.toString());
			}
			rs.insertRow();
			log.debug("insert ok.");
		} finally {
			rs.close();
		}
	}

	/**
	 * Only the first row matched by the key where clause is changed; no match leaves the table
	 * untouched without error. ignoreNull true keeps columns whose property is null unchanged.
	 */
	private void updateExec(Object form, String fields, String where) throws SQLException {
		String sql = "select " + fields + " from " + SQLConfigure.getTablename(form.getClass()) + where;
		db.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

		ResultSet rs = db.executeQuery(sql);
		try {
			if (rs.next()) {
				log.debug("update by reflect ...");
				try {
					SQLUtils.updateByReflect(rs, form, true);
				} catch (Throwable e) {
					log.error("", e);
					throw new SQLException(e.getMessage());
				}
				rs.updateRow();
				log.debug("update ok.");
			}
		} finally {
			rs.close();
		}
	}

	/**
	 * Only prepares the delete; delete(Object ...) runs it at once, while the filtered variant
	 * leaves it for execDelete so placeholders can be bound first.
	 */
	private void deleteExec(Class formClass, String where) throws SQLException {
		String sql = "delete from " + SQLConfigure.getTablename(formClass) + where;
		db.prepareStatement(sql);
	}

	public void insert(Object form) throws SQLException {
		insertExec(form, getSysFields(form.getClass(), INSERT_FIELDS));
	}

	public void insert2(Object form, String fields) throws SQLException {
		insertExec(form, getUserFields(form.getClass(), fields));
	}

	public void update(Object form) throws SQLException {
		updateExec(form, getSysFields(form.getClass(), UPDATE_FIELDS), getSyskeyWhere(form));
	}

	public void update2(Object form, String fields) throws SQLException {
		updateExec(form, getUserFields(form.getClass(), fields), getSyskeyWhere(form));
	}

	public void update(Object form, String keylist) throws SQLException {
		updateExec(form, getSysFields(form.getClass(), UPDATE_FIELDS), getUserkeyWhere(form, keylist));
	}

	public void update2(Object form, String fields, String keylist) throws SQLException {
		updateExec(form, getUserFields(form.getClass(), fields), getUserkeyWhere(form, keylist));
	}

	public void delete(Object form) throws SQLException {
		deleteExec(form.getClass(), getSyskeyWhere(form));
		db.executeUpdate();
	}

	public void delete(Object form, String keylist) throws SQLException {
		deleteExec(form.getClass(), getUserkeyWhere(form, keylist));
		db.executeUpdate();
	}

	public void delete(Class formClass, String filter) throws SQLException {
		deleteExec(formClass, getFilterWhere(formClass, filter));
	}

	public void execDelete() throws SQLException {
		db.executeUpdate();
	}

	/**
	 * Maps each comma-separated property name to its column: " id , name " becomes "c_id, c_name"
	 * when those are the mapped columns; the leading ", " is cut off after the loop.
	 */
	private static String getUserFields(Class formClass, String fields) {
		if (fields != null && fields.length() > 0) {
			StringBuffer sb = new StringBuffer();
			String[] fs = fields.split(",");
			for (int i = 0; i < fs.length; i++) {
				String fieldName = SQLConfigure.getFieldName(formClass, fs[i].trim());
				sb.append(", ").append(fieldName);
			}
			if (sb.length() > 0) {
				sb.delete(0, 2);
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * An unknown field type yields an empty list.
	 */
	private static String getSysFields(Class formClass, int fieldtype) {
		switch (fieldtype) {
		case SELECT_FIELDS:
			return SQLConfigure.getSelectFieldlist(formClass);
		case INSERT_FIELDS:
			return SQLConfigure.getInsertFieldlist(formClass);
		case UPDATE_FIELDS:
			return SQLConfigure.getUpdateFieldlist(formClass);
		}
		return "";
	}

	/**
	 * Builds " and col = value" per key, each value taken from the property's toString and quoted
	 * by DBConnection.quoteStr, then swaps the first " and" for " where": " and c_id = X" becomes
	 * " where c_id = X". Any failure there, such as an unknown key, becomes an SQLException naming
	 * the key; an empty key list gives no where clause.
	 */
	private static String getUserkeyWhere(Object form, String keylist) throws SQLException {
		if (keylist != null && keylist.length() > 0) {
			String[] keys = keylist.split(",");
			for (int i = 0; i < keys.length; i++) {
				keys[i] = keys[i].trim();
			}

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < keys.length; i++) {
				SQLField f = SQLConfigure.getField(form.getClass(), keys[i]);
				try {
					sb.append(" and ").append(f.getFieldName()).append(" = ").append(
							DBConnection.quoteStr(PropertyUtils.getProperty(form, f.getAttrName()).toString()));
				} catch (Throwable e) {
					log.error(e);
					throw new SQLException("key " + keys[i] + ": " + e);
				}
			}
			if (sb.length() > 0)
				sb.delete(0, 4).insert(0, " where");
			return sb.toString();
		} else
			return "";
	}

	/**
	 * Same clause built from every field flagged key in the mapping; a class with no key field
	 * throws instead of producing a statement without a where clause.
	 */
	private static String getSyskeyWhere(Object form) throws SQLException {
		StringBuffer sb = new StringBuffer();
		Collection fs = SQLConfigure.getTable(form.getClass()).getFieldCollection();
		Iterator iter = fs.iterator();
		while (iter.hasNext()) {
			SQLField f = (SQLField) iter.next();
			if (f.isKey()) {
				try {
					sb.append(" and ").append(f.getFieldName()).append(" = ").append(
							DBConnection.quoteStr(PropertyUtils.getProperty(form, f.getAttrName()).toString()));
				} catch (Throwable e) {
					log.error(e);
					throw new SQLException("key " + f.getAttrName() + ": " + e);
				}
			}
		}
		if (sb.length() > 0)
			sb.delete(0, 4).insert(0, " where");
		else
			throw new SQLException("no key field for " + form.getClass().getName());
		return sb.toString();
	}

	/**
	 * Returns the filter translated to column names behind " where ", or an empty string when
	 * nothing is left.
	 */
	private static String getFilterWhere(Class formClass, String filter) {
		if (filter == null || filter.equals("")) {
			return "";
		} else {
			String filterStr = SQLConfigure.exchangeFieldlist(formClass, filter);
			if (filterStr == null || filterStr.equals(""))
				return "";
			else
				return " where " + filterStr;
		}

	}

	private static String getOrderby(Class formClass, String orderby) {
		if (orderby == null || orderby.equals(""))
			return "";
		else
			return " order by " + SQLConfigure.exchangeFieldlist(formClass, orderby);
	}

	/**
	 * Bind values to the ? placeholders of the statement prepared by the last fetch, count or
	 * delete call, with 1-based indices as in JDBC.
	 */
	public void setString(int parameterIndex, String x) throws SQLException {
		db.setString(parameterIndex, x);
	}

	public void setInt(int parameterIndex, int x) throws SQLException {
		db.setInt(parameterIndex, x);
	}

	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		db.setBoolean(parameterIndex, x);
	}

	public void setDate(int parameterIndex, Date x) throws SQLException {
		db.setDate(parameterIndex, x);
	}

	public void setTime(int parameterIndex, Time x) throws SQLException {
		db.setTime(parameterIndex, x);
	}

	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		db.setTimestamp(parameterIndex, x);
	}

	public void setLong(int parameterIndex, long x) throws SQLException {
		db.setLong(parameterIndex, x);
	}

	public void setFloat(int parameterIndex, float x) throws SQLException {
		db.setFloat(parameterIndex, x);
	}

	public void setDouble(int parameterIndex, double x) throws SQLException {
		db.setDouble(parameterIndex, x);
	}

	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		db.setBytes(parameterIndex, x);
	}

	public void setObject(int parameterIndex, Object x) throws SQLException {
		db.setObject(parameterIndex, x);
	}

	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		db.setNull(parameterIndex, sqlType);
	}

	/**
	 * Shows the tokenizing used by exchangeFieldlist: "boardid > 0" prints "[boardid] > [0]", with
	 * only non-delimiter tokens bracketed.
	 */
	public static void main(String[] args) {
		String delim = " \t\n\r\f,=><?";
		StringTokenizer token = new StringTokenizer("boardid > 0", delim, true);
		StringBuffer sb = new StringBuffer();
		while (token.hasMoreTokens()) {
			String s = token.nextToken();
			if (s.length() == 1 && delim.indexOf(s) >= 0) {
				sb.append(s);
				continue;
			}
			sb.append("["+s+"]");
		}
		System.out.println(sb.toString());
	}
}
