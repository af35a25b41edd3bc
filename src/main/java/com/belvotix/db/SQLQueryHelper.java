/*
 * Assembles and runs a select statement on a JDBC connection from table and field lists, a where
 * expression and an order. addTables, addFields, addAnd, addOr and addOrder accumulate into the
 * helper's state in call order. toSQL and toSQLCount render that state, and find and count prepare
 * it on the connection and bind the expression's values to its placeholders. The where and order
 * parts start empty, so a helper given only tables selects every row.
 */
package com.belvotix.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

public class SQLQueryHelper {
	private Connection conn;
	private StringBuffer fields = new StringBuffer();
	private StringBuffer tables = new StringBuffer();
	private SQLExpr expr = SQLExpr.emptyQueryExpr();
	private SQLOrder order = SQLOrder.emptyOrder();
	private static Logger log = Logger.getLogger(SQLQueryHelper.class);

	public SQLQueryHelper(Connection conn) {
		this.conn = conn;
	}

	/**
	 * like from table1, table2 where table1.xx
	 * @param tables
	 * @return
	 */
	public SQLQueryHelper addTables(String tables) {
		if (this.tables.length() > 0) {
			this.tables.append(", ");
		}
		this.tables.append(tables);
		return this;
	}

	/**
	 * like tablea.a, tablea.b, tablea.c, tableb.d
	 * @param fields
	 */
	public SQLQueryHelper addFields(String fields) {
		if (this.fields.length() > 0) {
			this.fields.append(", ");
		}
		this.fields.append(fields);
		return this;
	}

	public  SQLQueryHelper addAnd(SQLExpr expr) {
		this.expr.addAnd(expr);
		return this;
	}

	public  SQLQueryHelper addOr(SQLExpr expr) {
		this.expr.addOr(expr);
		return this;
	}

	public  SQLQueryHelper addOrder(SQLOrder order) {
		this.order.add(order);
		return this;
	}

	public String toSQLCount() {
		// Counts the rows matching the tables and conditions, and the added fields and order are
		// not used here.
		String fieldlist = "count(*)";
		StringBuffer sql = new StringBuffer();
		sql.append("select ")
			.append(fieldlist)
			.append(" from ")
			.append(tables);
		if (!expr.empty()) {
			sql.append(expr.toWhereSQL());
		}
		if (log.isDebugEnabled()) {
			log.debug(sql);
			log.debug(expr.toParams());
		}
		return sql.toString();
	}

	public String toSQL() {
		String fieldlist = (fields.length() == 0)
			? "*"
			: fields.toString();
		StringBuffer sql = new StringBuffer();
		sql.append("select ")
			.append(fieldlist)
			.append(" from ")
			.append(tables);
		if (!expr.empty()) {
			sql.append(expr.toWhereSQL());
		}
		if (!order.empty()) {
			sql.append(order.toOrderSQL());
		}
		if (log.isDebugEnabled()) {
			log.debug(sql);
			log.debug(expr.toParams());
		}
		return sql.toString();
	}

	public List toParams() {
		return expr.toParams();
	}

	private void setParameters(PreparedStatement prepstmt , List params)
		throws SQLException {
		// JDBC parameter indexes start at 1
		for (int i=0; i<params.size(); i++) {
			// Values are bound in list order, which is the order their ? placeholders were
			// appended to the where text.
			prepstmt.setObject(i + 1, params.get(i));
		}
	}

	public int count() throws SQLException {
		// Stays -1 if the count query returns no row.
		int result = -1;
		PreparedStatement prepstmt = conn.prepareStatement(toSQLCount());
		try {
			setParameters(prepstmt, expr.toParams());
			ResultSet rs = prepstmt.executeQuery();
			if (rs.next()) {
				result = rs.getInt(1);
			}
			rs.close();
		} finally {
			// Closing the statement also closes its result set when an exception is thrown.
			prepstmt.close();
		}
		return result;
	}

	public ResultSet find() throws SQLException {
		// The statement is not closed here, because closing it would also close the returned
		// result set. The caller owns both and can reach the statement through the result set's
		// getStatement().
		PreparedStatement prepstmt = conn.prepareStatement(toSQL());
		setParameters(prepstmt, expr.toParams());
		return prepstmt.executeQuery();
	}

	public static void main(String[] args) {
		SQLExpr empty = SQLExpr.emptyQueryExpr();
		SQLExpr expr = SQLExpr.eq("username", "sub");
		SQLExpr expr2 = SQLExpr.eq("password", "111");
		System.out.println(empty.toWhereSQL());
		System.out.println(expr.toWhereSQL());
		System.out.println(expr2.toWhereSQL());
		// addAnd changes expr in place, so expr now holds both conditions and the next line copies
		// that combined text into empty.
		System.out.println(expr.addAnd(expr2).toWhereSQL());
		System.out.println(empty.addAnd(expr).toWhereSQL());
		SQLOrder emp = SQLOrder.emptyOrder();
		System.out.println(emp.toOrderSQL());
		SQLOrder order = SQLOrder.asc("userid");
		System.out.println("=" + order.toOrderSQL());
		System.out.println("==" + emp.add(order).toOrderSQL());
		SQLOrder order2 = SQLOrder.asc("id");
		System.out.println("===" + order.add(order2).toOrderSQL());

		// A null connection is enough for rendering SQL, because only count and find use the
		// connection.
		SQLQueryHelper helper = new SQLQueryHelper(null);
		helper.addTables("member");
		// Each call wraps what came before, giving where (((username = ?) and (password = ?)) and
		// (love between ? and ?)) or (tt in (?, ?, ?)) with values sub, 111, aa, bb, a, b, c.
		helper.addAnd(SQLExpr.eq("username", "sub"))
			.addAnd(SQLExpr.eq("password", "111"))
			.addAnd(SQLExpr.between("love", "aa", "bb"))
			.addOr(SQLExpr.in("tt", new String[] {"a", "b", "c"}));
		System.out.println(helper.toSQL());
		helper.addAnd(SQLExpr.le("arg", "1"));
		System.out.println(helper.toSQL());
		helper.addOrder(SQLOrder.asc("userid"));
		System.out.println(helper.toSQL());
		System.out.println(helper.toSQLCount());
		helper.addFields("a.*");
		helper.addOrder(SQLOrder.desc("status"));
		System.out.println(helper.toSQL());
		System.out.println(helper.toSQLCount());
	}
}
