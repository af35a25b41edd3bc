/*
 * Checks that DBPool aliases backed by three pool adapters return DBConnections wrapping an
 * I18nConnection, then drives DBConnection's single current statement through table creation,
 * inserts, a transaction and paging.
 */
package com.belvotix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

import com.belvotix.db.i18n.I18nConnection;

public class DBPoolTest {

	@Test
	public void adaptersGiveWrappedConnections() throws Exception {
		String[] aliases = { "nopool", "dbcp", "bitmechanic" };
		for (int i = 0; i < aliases.length; i++) {
			DBConnection db = DBPool.getI18nDBConnection(aliases[i]);
			assertTrue(db.getConnection() instanceof I18nConnection);
			ResultSet rs = db.executeQuery("select count(*) from information_schema.system_users");
			assertTrue(rs.next());
			db.close();
		}
		// The dbcp alias sets up a pool that the commons-dbcp driver URL can also reach by that
		// name.
		DriverManager.getConnection("jdbc:apache:commons:dbcp:dbcp").close();
		// The "gbk" alias gives a connection that is not wrapped, and an unknown alias gives null.
		assertFalse(DBPool.getI18nDBConnection("gbk").getConnection() instanceof I18nConnection);
		assertNull(DBPool.getI18nDBConnection("no_such_alias"));
	}

	@Test
	public void currentStatement() throws Exception {
		DBConnection db = DBPool.getI18nDBConnection("nopool");
		db.executeQuery("select count(*) from information_schema.system_users").close();
		db.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		db.prepareStatement("create table t_dbc (n int, s varchar(10))");
		// executeUpdate with no arguments runs the statement most recently prepared on db.
		db.executeUpdate();
		db.prepareStatement("insert into t_dbc values (?, ?)");
		for (int n = 1; n <= 5; n++) {
			db.setInt(1, n);
			db.setString(2, "s");
			db.executeUpdate();
		}
		db.beginTrans();
		// Repeats the insert with the last bound values (5, "s"); rollback undoes it, so the count
		// below stays 5.
		db.executeUpdate();
		db.rollback();
		db.prepareStatement("select count(*) from t_dbc where n > ?");
		db.setInt(1, 0);
		assertEquals("5", db.simpleQuery());
		assertEquals("'o''k'", DBConnection.quoteStr("o'k"));

		db.prepareStatement("select n from t_dbc order by n", ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		ResultSet rs = db.executeQuery();
		// With a page size of 2, page 2 starts after row 2, so next() lands on n = 3; page 4
		// starts past the 5 rows, so next() is false.
		DBConnection.absolutePage(rs, 2, 2);
		assertTrue(rs.next());
		assertEquals(3, rs.getInt(1));
		DBConnection.absolutePage(rs, 1, 2);
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
		DBConnection.absolutePage(rs, 4, 2);
		assertFalse(rs.next());
		db.close();
		// The test needs commit after close and findDriver on an unknown class to return without
		// throwing.
		db.commit();
		DBConnection.findDriver("no.such.Driver");
	}
}
