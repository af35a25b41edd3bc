/*
 * Exercises SQLDB against live tables reached through the pool aliases "dbcp" and "nopool". Each
 * table is first created over a raw pooled connection, and then rows are inserted, counted, paged,
 * fetched, updated and deleted as beans. Each query follows the same order of calls: build it with
 * count, fetch or delete, bind its placeholders with setInt, then run it with the matching exec
 * method. The second test checks that a failing insert or delete throws SQLException and leaves
 * the table as it was.
 */
package com.belvotix.db.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import com.belvotix.db.DBConnection;
import com.belvotix.db.DBPool;
import com.belvotix.db.hibernate.Item;

public class SQLDBTest {

	/**
	 * Bean for t_user rows; fetches return instances of it, which the tests read back through the
	 * getters.
	 */
	public static class User {
		private int id;
		private String name;
		private int age;

		public User() {
		}

		User(int id, String name, int age) {
			this.id = id;
			this.name = name;
			this.age = age;
		}

		public int getId() { return id; }
		public void setId(int id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
	}

	/**
	 * Joins the names of a list of User beans with single spaces; trim drops the trailing space,
	 * so an empty list gives "".
	 */
	private static String names(List users) {
		StringBuffer sb = new StringBuffer();
		for (Iterator i = users.iterator(); i.hasNext();)
			sb.append(((User) i.next()).getName()).append(' ');
		return sb.toString().trim();
	}

	/**
	 * A null where clause puts no filter on the fetch, so this returns every row in id order.
	 */
	private static List all(SQLDB db) throws Exception {
		db.fetch(User.class, null, "id");
		return (List) db.execFetch();
	}

	@Test
	public void crudByAlias() throws Exception {
		DBConnection c = DBPool.getI18nDBConnection("dbcp");
		c.getConnection().createStatement().execute(
				"create table t_user (user_id int primary key, name varchar(40), age int)");
		c.close();
		SQLDB db = SQLDB.getInstance("dbcp");
		db.insert(new User(1, "张三", 20));
		db.insert(new User(2, "b", 30));
		db.insert(new User(3, "c", 40));

		// The ages are 20, 30 and 40, and two of them are above 25.
		db.count(User.class, "age > ?");
		db.setInt(1, 25);
		assertEquals(2, db.execCount());

		// The last two arguments act as page number and page size: page 1 of size 2 in id order
		// holds ids 1 and 2.
		db.fetch(User.class, "age > ?", "id", 1, 2);
		db.setInt(1, 0);
		assertEquals("张三 b", names((List) db.execFetch()));
		// Descending order gives ids 3, 2, 1, and page 2 of size 2 holds only id 1.
		db.fetch(User.class, null, "id desc", 2, 2);
		assertEquals("张三", names((List) db.execFetch()));
		// Page 3 of size 2 starts past the three rows, so the result is an empty collection, not
		// an error.
		db.fetch(User.class, null, "id", 3, 2);
		assertEquals(0, db.execFetch().size());

		db.fetch(User.class, "id = ?");
		db.setInt(1, 3);
		assertEquals(40, ((User) db.execFetchOne()).getAge());

		// keys by attribute name whose column name differs (user_id)
		db.update(new User(2, "bb", 31), "id");
		// No key attribute is named here, yet the test still expects row 3 to be renamed.
		db.update(new User(3, "cc", 41));
		db.update(new User(3, null, 41)); // a null property leaves its column as it is
		assertEquals("张三 bb cc", names(all(db)));
		db.delete(new User(2, null, 0), "id");
		assertEquals("张三 cc", names(all(db)));

		// The delete removes every row inside the transaction, but rollback restores both rows, so
		// the fetch after it still counts 2.
		db.beginTrans();
		db.delete(User.class, "age < ?");
		db.setInt(1, 100);
		db.execDelete();
		db.rollback();
		assertEquals(2, all(db).size());
		db.delete(new User(3, null, 0));
		assertEquals("张三", names(all(db)));
		db.close();
	}

	@Test
	public void failuresStopTheStatement() throws Exception {
		// Uses the Item bean from the hibernate package, whose id is set as a Long.
		DBConnection c = DBPool.getI18nDBConnection("nopool");
		c.getConnection().createStatement().execute("create table t_item (item_id int, name varchar(10), qty int)");
		c.close();
		SQLDB db = SQLDB.getInstance("nopool");
		db.insert(new Item("a", 1));
		Item big = new Item("b", 2);
		// 3000000000 exceeds the int maximum of 2147483647, so the insert has to fail.
		big.setId(new Long(3000000000L)); // too big for the int column
		try {
			db.insert(big);
			fail();
		} catch (SQLException e) {
		}
		try {
			db.delete(new Item("a", 1)); // the mapping has no key field
			fail();
		} catch (SQLException e) {
		}
		// Only the first insert stands: neither the failed insert nor the failed delete changes
		// the row count.
		db.count(Item.class, null);
		assertEquals(1, db.execCount());
		db.close();
	}
}
