/*
 * Builds an HQL query over Item with HQLQueryHelper and checks its text and its results against
 * the five saved items.
 */
package com.belvotix.db.hibernate;

import static org.junit.Assert.*;

import java.util.List;

import net.sf.hibernate.Hibernate;

import org.junit.Test;

public class HQLQueryHelperTest {

	@Test
	public void builtQueryRunsAgainstDatabase() throws Exception {
		HibernateDAO dao = HibernateDAO.getInstance();
		dao.delete("from Item");
		for (int i = 1; i <= 5; i++)
			dao.save(new Item("n" + i, i));
		// The eq against null and the empty order add nothing to the HQL; the between/in pair
		// matches n3 and n4 and the like branch n1, so the count is 3 and qty-descending order
		// gives n4, n3, n1.
		HQLQueryHelper helper = new HQLQueryHelper(dao, Item.class)
				.addAnd(HQLExpr.between("qty", new Integer(2), new Integer(4)))
				.addAnd(HQLExpr.eq("name", null))
				.addAnd(HQLExpr.in("name", new String[] { "n3", "n4", "n5" }))
				.addOr(HQLExpr.like("name", "1", Hibernate.STRING))
				.addOrder(HQLOrder.emptyOrder()).addOrder(HQLOrder.desc("x.qty"));
		String where = " as x where ((x.qty between ? and ?) and (x.name in (?, ?, ?))) or (x.name like ?)";
		assertEquals("from " + Item.class.getName() + where + " order by x.qty desc", helper.toHQL());
		assertEquals("select count(*) from " + Item.class.getName() + where, helper.toHQLCount());
		assertEquals(3, helper.count());
		List ls = helper.find();
		assertEquals(3, ls.size());
		assertEquals("n4", ((Item) ls.get(0)).getName());
		// Returns only n1, the third row in that order.
		ls = helper.find(2, 2);
		assertEquals(1, ls.size());
		assertEquals("n1", ((Item) ls.get(0)).getName());
	}
}
