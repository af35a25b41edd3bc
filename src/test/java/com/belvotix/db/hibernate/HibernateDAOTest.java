/*
 * Drives HibernateDAO against the default configuration, against two alias configurations storing
 * Chinese text, and runs I18nConnectionProvider over an inner provider whose connections are
 * already wrapped.
 */
package com.belvotix.db.hibernate;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.connection.DriverManagerConnectionProvider;
import net.sf.hibernate.type.Type;

import org.junit.Test;

import com.belvotix.db.i18n.I18nCharset;
import com.belvotix.db.i18n.I18nConnection;

public class HibernateDAOTest {

	@Test
	public void daoOperationsOnDefaultConfiguration() throws Exception {
		HibernateDAO dao = HibernateDAO.getInstance();
		// Removes rows left by other tests so the counts below start from zero.
		dao.delete("from Item");
		Item a = new Item("apple", 3);
		Long id = (Long) dao.save(a);
		dao.save(new Item("pear", 5));
		Item c = new Item("plum", 7);
		dao.saveOrUpdate(c);
		c.setQty(8);
		// The first saveOrUpdate inserts plum; the second updates it to qty 8.
		dao.saveOrUpdate(c);
		a.setName("apricot");
		dao.update(a);
		assertEquals("apricot", ((Item) dao.findById(Item.class, id)).getName());
		assertEquals(3, dao.find("from Item").size());
		assertEquals(1, dao.find("from Item i where i.qty = ?", new Integer(8), Hibernate.INTEGER).size());
		// Qty above 3 and a name starting with "p" leaves pear (5) and plum (8); apricot (3) is
		// excluded.
		List ls = dao.find("from Item i where i.qty > ? and i.name like ? order by i.qty",
				new Object[] { new Integer(3), "p%" }, new Type[] { Hibernate.INTEGER, Hibernate.STRING });
		assertEquals("pear", ((Item) ls.get(0)).getName());
		assertEquals(8, ((Item) ls.get(1)).getQty());
		// Ordered by qty the rows are apricot, pear, plum, and this call returns only plum.
		ls = dao.find("from Item i order by i.qty", 2, 2);
		assertEquals(1, ls.size());
		assertEquals("plum", ((Item) ls.get(0)).getName());
		assertEquals(3, dao.findCount("select count(*) from Item"));
		assertEquals(new Integer(8), dao.findOneResult("select max(i.qty) from Item i"));

		dao.delete(a);
		assertNull(dao.findById(Item.class, id));
		// Deletes pear and returns the number of rows removed.
		assertEquals(1, dao.delete("from Item i where i.qty = ?", new Integer(5), Hibernate.INTEGER));

		Session s = dao.beginTransaction();
		// This save happens inside the transaction that rollback undoes, so only plum remains.
		s.save(new Item("lost", 1));
		dao.rollback();
		assertTrue(dao.wasRolledBack());
		dao.close();
		assertEquals(1, dao.findCount("select count(*) from Item"));
	}

	/** "i18n" reads /hibernate.i18n.cfg.xml (ISO8859-1, wrapped); "gbk" a registered file (GBK, not wrapped). */
	@Test
	public void aliasConfigurationsKeepChineseText() throws Exception {
		// The alias must be registered before getInstance("gbk") looks it up.
		HibernateHelper.addConfigure("gbk", "/hib-gbk.cfg.xml");
		String[] aliases = { "i18n", "gbk" };
		String text = "\u4e2d\u6587\u540d\u79f0";
		for (int i = 0; i < aliases.length; i++) {
			HibernateDAO dao = HibernateDAO.getInstance(aliases[i]);
			Long id = (Long) dao.save(new Item(text, 1));
			assertEquals(text, ((Item) dao.findById(Item.class, id)).getName());
			assertEquals(1, dao.findCount("select count(*) from Item i where i.name = ?", text, Hibernate.STRING));
			// Only the "i18n" alias hands out an I18nConnection.
			assertEquals(i == 0, dao.beginTransaction().connection() instanceof I18nConnection);
			dao.close();
		}
	}

	/**
	 * Wraps every connection it opens and keeps the last one so the test can compare identities.
	 */
	public static class WrappingProvider extends DriverManagerConnectionProvider {
		static Connection last;

		public Connection getConnection() throws SQLException {
			return last = I18nConnection.getInstance(super.getConnection(), new I18nCharset("ISO8859-1", "GBK"));
		}
	}

	@Test
	public void wrappedConnectionIsNotWrappedTwice() throws Exception {
		Properties p = new Properties();
		p.setProperty("hibernate.connection.driver_class", "org.hsqldb.jdbcDriver");
		p.setProperty("hibernate.connection.url", "jdbc:hsqldb:mem:hibwrap");
		p.setProperty("hibernate.connection.username", "SA");
		p.setProperty("hibernate.connection.provider_class_inner", WrappingProvider.class.getName());
		I18nConnectionProvider provider = new I18nConnectionProvider();
		provider.configure(p);
		Connection conn = provider.getConnection();
		// The same object shows I18nConnectionProvider returned the already wrapped connection
		// without wrapping it again.
		assertSame(WrappingProvider.last, conn);
		provider.closeConnection(conn);
		provider.close();
	}
}
