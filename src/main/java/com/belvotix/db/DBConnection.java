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

	private Connection conn;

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
			Class.forName(driver);
		} catch (Throwable e) {
			log.error("can't load jdbc driver: " + driver, e);
		}
	}

	/**
	 * Leaves the cursor just before the first row of the 1-based page, so next() gives that row.
	 */
	public static void absolutePage(ResultSet rs, int page, int pageSize) throws SQLException {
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
		ResultSet rs = executeQuery();
		try {
			return rs.next() ? rs.getString(1) : null;
		} finally {
			rs.close();
		}
	}

	public void setString(int i, String s) throws SQLException {
		((PreparedStatement) stmt).setString(i, s);
	}

	public void setInt(int i, int j) throws SQLException {
		((PreparedStatement) stmt).setInt(i, j);
	}

	public void setBoolean(int i, boolean flag) throws SQLException {
		((PreparedStatement) stmt).setBoolean(i, flag);
	}

	public void setDate(int i, Date date) throws SQLException {
		((PreparedStatement) stmt).setDate(i, date);
	}

	public void setTime(int i, Time time) throws SQLException {
		((PreparedStatement) stmt).setTime(i, time);
	}

	public void setTimestamp(int i, Timestamp timestamp) throws SQLException {
		((PreparedStatement) stmt).setTimestamp(i, timestamp);
	}

	public void setLong(int i, long l) throws SQLException {
		((PreparedStatement) stmt).setLong(i, l);
	}

	public void setFloat(int i, float f) throws SQLException {
		((PreparedStatement) stmt).setFloat(i, f);
	}

	public void setDouble(int i, double d) throws SQLException {
		((PreparedStatement) stmt).setDouble(i, d);
	}

	public void setBytes(int i, byte[] abyte) throws SQLException {
		((PreparedStatement) stmt).setBytes(i, abyte);
	}

	public void setObject(int i, Object object) throws SQLException {
		((PreparedStatement) stmt).setObject(i, object);
	}

	public void setNull(int i, int sqltype) throws SQLException {
		((PreparedStatement) stmt).setNull(i, sqltype);
	}
}
