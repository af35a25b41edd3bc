/*
 * Wraps a single JDBC Connection with at most one open Statement at a time. Each prepareStatement
 * or createStatement call first closes the previous statement, which also closes any ResultSet it
 * produced, so results must be read before the next statement is made. The parameter setters and
 * the no-argument execute methods cast that statement to PreparedStatement, so prepareStatement
 * must have run first. Transaction and close failures are logged through log4j rather than thrown,
 * so callers cannot tell from these methods whether they took effect.
 */
package com.belvotix.db;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * One connection and its current statement: prepareStatement and createStatement make the
 * statement that the execute and set calls then use.
 */
public class DBConnection {

	/**
	 * Owned by this object; close() closes it.
	 */
	private Connection conn;

	/**
	 * The current statement, or null before the first one and after close.
	 */
	private Statement stmt = null;

	private static Logger log = Logger.getLogger(DBConnection.class);

	public DBConnection(Connection conn) {
		this.conn = conn;
	}

	public Connection getConnection() {
		return conn;
	}

	/**
	 * Loads the JDBC driver class; a failure is logged.
	 */
	public static void findDriver(String driver) {
		try {
			// Throwable is caught, so even an error such as a missing class or a failing static
			// initializer does not reach the caller.
			Class.forName(driver);
		} catch (Throwable e) {
			log.error("can't load jdbc driver: " + driver, e);
		}
	}

	/**
	 * Leaves the cursor just before the first row of the 1-based page, so next() gives that row.
	 */
	public static void absolutePage(ResultSet rs, int page, int pageSize) throws SQLException {
		// Page 3 of size 10 gives skip 20, so absolute(20) sits on row 20 and next() returns row
		// 21. Page 1, 0 or below uses beforeFirst instead. Both calls need a scrollable result
		// set.
		int skip = (page > 1 ? page - 1 : 0) * pageSize;
		if (skip == 0)
			rs.beforeFirst();
		else
			rs.absolute(skip);
	}

	public static String quoteStr(String s) {
		return SQLHelper.sqlQuote(s);
	}

	public void beginTrans() {
		try {
			conn.setAutoCommit(false);
		} catch (SQLException e) {
			log.error("beginTrans", e);
		}
	}

	public void commit() {
		try {
			conn.commit();
			// Restores auto-commit so that later statements commit on their own again.
			conn.setAutoCommit(true);
		} catch (SQLException e) {
			log.error("commit", e);
		}
	}

	public void rollback() {
		try {
			conn.rollback();
			conn.setAutoCommit(true);
		} catch (SQLException e) {
			log.error("rollback", e);
		}
	}

	public void close() {
		try {
			// Each step has its own catch, so a failing statement close still lets the connection
			// close.
			closeStatement();
		} catch (SQLException e) {
			log.error("close", e);
		}
		try {
			conn.close();
		} catch (SQLException e) {
			log.error("close", e);
		}
	}

	private void closeStatement() throws SQLException {
		if (stmt != null) {
			stmt.close();
			stmt = null;
		}
	}

	public void prepareStatement(String sql) throws SQLException {
		closeStatement();
		log.debug(sql);
		stmt = conn.prepareStatement(sql);
	}

	public void prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		closeStatement();
		log.debug(sql);
		stmt = conn.prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	public void createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		closeStatement();
		stmt = conn.createStatement(resultSetType, resultSetConcurrency);
	}

	public ResultSet executeQuery() throws SQLException {
		return ((PreparedStatement) stmt).executeQuery();
	}

	/**
	 * Runs the sql on the current plain statement, making one when there is none.
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
		// A statement from createStatement is kept and reused, so its scroll type stays in force.
		// Only a missing or prepared statement is replaced by a default plain one.
		if (stmt == null || stmt instanceof PreparedStatement) {
			closeStatement();
			stmt = conn.createStatement();
		}
		log.debug(sql);
		return stmt.executeQuery(sql);
	}

	public int executeUpdate() throws SQLException {
		return ((PreparedStatement) stmt).executeUpdate();
	}

	/**
	 * The first column of the first row of the prepared query, as a String; null for no rows.
	 */
	public String simpleQuery() throws SQLException {
		// Needs a prepared statement. The ResultSet is closed in finally, but the statement stays
		// open for reuse.
		ResultSet rs = executeQuery();
		try {
			return rs.next() ? rs.getString(1) : null;
		} finally {
			rs.close();
		}
	}

	/**
	 * Parameter indexes start at 1, as in JDBC.
	 */
	public void setString(int parameterIndex, String x) throws SQLException {
		((PreparedStatement) stmt).setString(parameterIndex, x);
	}

	public void setInt(int parameterIndex, int x) throws SQLException {
		((PreparedStatement) stmt).setInt(parameterIndex, x);
	}

	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		((PreparedStatement) stmt).setBoolean(parameterIndex, x);
	}

	public void setDate(int parameterIndex, Date x) throws SQLException {
		((PreparedStatement) stmt).setDate(parameterIndex, x);
	}

	public void setTime(int parameterIndex, Time x) throws SQLException {
		((PreparedStatement) stmt).setTime(parameterIndex, x);
	}

	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		((PreparedStatement) stmt).setTimestamp(parameterIndex, x);
	}

	public void setLong(int parameterIndex, long x) throws SQLException {
		((PreparedStatement) stmt).setLong(parameterIndex, x);
	}

	public void setFloat(int parameterIndex, float x) throws SQLException {
		((PreparedStatement) stmt).setFloat(parameterIndex, x);
	}

	public void setDouble(int parameterIndex, double x) throws SQLException {
		((PreparedStatement) stmt).setDouble(parameterIndex, x);
	}

	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		((PreparedStatement) stmt).setBytes(parameterIndex, x);
	}

	public void setObject(int parameterIndex, Object x) throws SQLException {
		((PreparedStatement) stmt).setObject(parameterIndex, x);
	}

	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		((PreparedStatement) stmt).setNull(parameterIndex, sqlType);
	}
}
