/*
 * Builds queries with SQLQueryHelper and SQLExpr, checks the generated SQL and parameters, and
 * maps rows to and from User beans with SQLHelper.
 */
package com.belvotix.db;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import org.junit.Test;

import com.belvotix.db.sql.SQLDBTest.User;

public class SQLQueryHelperTest {

	@Test
	public void queryAndBindBeans() throws Throwable {
		Connection conn = DBPool.getI18nDBConnection("nopool").getConnection();
		conn.createStatement().execute("create table t_q (id int primary key, name varchar(20), age int)");
		conn.createStatement().execute("insert into t_q values (1, '甲', 10), (2, 'b', 20), (3, 'c', 30)");

		// Each added expression is parenthesised and joined by its own connector, giving "(age >
		// ?) or (name = ?)".
		SQLQueryHelper q = new SQLQueryHelper(conn).addTables("t_q").addFields("id, name")
				.addAnd(SQLExpr.gt("age", new Integer(15))).addOr(SQLExpr.eq("name", "甲"))
				.addOrder(SQLOrder.desc("id"));
		assertEquals("select id, name from t_q where (age > ?) or (name = ?) order by id desc", q.toSQL());
		assertEquals("select count(*) from t_q where (age > ?) or (name = ?)", q.toSQLCount());
		assertEquals(2, q.toParams().size());
		// Rows 2 and 3 match age > 15 and row 1 matches the name, so all 3 count.
		assertEquals(3, q.count());

		// In id-descending order the rows are 3, 2, 1; with 2 the list holds the first two, so
		// index 1 is "b".
		List users = SQLHelper.bindRowsBean(q.find(), User.class, 2, true);
		assertEquals(2, users.size());
		assertEquals("b", ((User) users.get(1)).getName());
		// With -1 all three rows come back, so index 2 is row 1.
		users = SQLHelper.selectByReflect(q.find(), User.class, -1);
		assertEquals(1, ((User) users.get(2)).getId());
		assertEquals("甲", ((User) users.get(2)).getName());

		ResultSet rs = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE)
				.executeQuery("select * from t_q where id = 2");
		rs.next();
		User u = (User) SQLHelper.bindRowBean(rs, new User(), true);
		u.setName("乙");
		// Copies the bean's fields into the current row of the updatable result set; updateRow
		// then writes them.
		SQLHelper.updateByReflect(rs, u, false);
		rs.updateRow();
		rs = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE)
				.executeQuery("select * from t_q where id = 2");
		rs.next();
		u.setName(null);
		SQLHelper.updateByReflect(rs, u, true); // leaves name as it is
		rs.updateRow();
		q = new SQLQueryHelper(conn).addTables("t_q").addAnd(SQLExpr.eq("name", "乙"));
		// Finding the row by its new name and reading age 20 shows the update reached row 2.
		assertEquals(20, ((User) SQLHelper.bindRowsBean(q.find(), User.class, true).get(0)).getAge());
		conn.close();
	}

	@Test
	public void emptyExpressionsAreSkipped() {
		SQLExpr none = SQLExpr.in("b", new Object[0]);
		// An IN over an empty array adds nothing, so neither its connector nor parentheses appear.
		assertEquals(" where a = ?", SQLExpr.eq("a", "1").addAnd(none).addOr(none).toWhereSQL());
	}
}
