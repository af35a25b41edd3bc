/*
 * Combines one where expression, one sort order and a persistent class into HQL over alias "x",
 * then runs it through a HibernateDAO. addAnd, addOr and addOrder mutate the held expression and
 * order in place and can be chained. count and find build the text at call time, so they reflect
 * every condition added so far.
 */
package com.belvotix.db.hibernate;

import java.util.List;

import net.sf.hibernate.HibernateException;

import org.apache.log4j.Logger;

/**
 * 对Hibernate的HQL条件设置进行的封装<br>
 * 此类通过HQLExpr和HQLOrder对象的组合来提供给定Class子类的一组HQL查询条件，达到更加灵活的查询。
 * 
 * @see HQLExpr
 * @see HQLOrder
 * 
 */
public class HQLQueryHelper {

	/**
	 * Used only by count and find; building the HQL text works without it.
	 */
	private HibernateDAO dao = null;

	private Class persistentClazz = null;

	/**
	 * Starts empty and is mutated by each addAnd and addOr, which copy the passed expression's
	 * text and values into it.
	 */
	private HQLExpr expr = HQLExpr.emptyExpr();

	private HQLOrder order = HQLOrder.emptyOrder();

	private static Logger log = Logger.getLogger(HQLQueryHelper.class);

	public HQLQueryHelper(HibernateDAO dao, Class persistentClazz) {
		this.dao = dao;
		this.persistentClazz = persistentClazz;
	}

	public HQLQueryHelper addAnd(HQLExpr expr) {
		this.expr.addAnd(expr);
		return this;
	}

	public HQLQueryHelper addOr(HQLExpr expr) {
		this.expr.addOr(expr);
		return this;
	}

	public HQLQueryHelper addOrder(HQLOrder order) {
		this.order.add(order);
		return this;
	}

	public String toHQLCount() {
		StringBuffer hql = new StringBuffer();
		hql.append("select count(*) ");
		// Uses the class's full name and alias "x", which every HQLExpr condition refers to.
		hql.append("from ").append(persistentClazz.getName()).append(" as x");
		hql.append(expr.toWhereSQL());
		if (log.isDebugEnabled()) {
			log.debug(hql);
			log.debug(expr.toParamList());
		}
		return hql.toString();
	}

	public String toHQL() {
		StringBuffer hql = new StringBuffer();
		hql.append("from ").append(persistentClazz.getName()).append(" as x");
		hql.append(expr.toWhereSQL());
		hql.append(order.toOrderSQL());
		if (log.isDebugEnabled()) {
			log.debug(hql);
			log.debug(expr.toParamList());
		}
		return hql.toString();
	}

	public int count() throws HibernateException {
		// Parameters come from the same expression as the where text, so the values line up with
		// its placeholders.
		return dao.findCount(toHQLCount(), expr.toParams(), expr
				.toParamTypes());
	}

	public List find() throws HibernateException {
		return dao.find(toHQL(), expr.toParams(), expr.toParamTypes());
	}

	/**
	 * page starts at 1; HibernateDAO.setQueryPage maps it to a row offset.
	 */
	public List find(int page, int pageSize) throws HibernateException {
		return dao.find(toHQL(), expr.toParams(), expr.toParamTypes(), page,
				pageSize);
	}

	/**
	 * Prints generated text only; the helper gets a null DAO, so count and find are never called
	 * here.
	 */
	public static void main(String[] args) throws HibernateException {
		HQLExpr empty = HQLExpr.emptyExpr();
		HQLExpr expr = HQLExpr.eq("username", "sub");
		HQLExpr expr2 = HQLExpr.eq("password", "111");
		System.out.println(empty.toWhereSQL());
		System.out.println(expr.toWhereSQL());
		System.out.println(expr2.toWhereSQL());
		System.out.println(expr.addAnd(expr2).toWhereSQL());
		System.out.println(empty.addAnd(expr).toWhereSQL());

		HQLOrder emp = HQLOrder.emptyOrder();
		System.out.println(emp.toOrderSQL());
		HQLOrder order = HQLOrder.asc("userid");
		System.out.println("=" + order.toOrderSQL());
		System.out.println("==" + emp.add(order).toOrderSQL());
		HQLOrder order2 = HQLOrder.asc("id");
		System.out.println("===" + order.add(order2).toOrderSQL());

		HQLQueryHelper helper = new HQLQueryHelper(null, String.class);

		helper.addAnd(HQLExpr.eq("username", "sub"));
		helper.addAnd(HQLExpr.eq("password", "111"));
		helper.addAnd(HQLExpr.between("love", "aa", "bb"));
		// After the three addAnd calls, this groups everything before it: "(((x.username = ?) and
		// (x.password = ?)) and (x.love between ? and ?)) or (x.tt in (?, ?, ?))".
		helper.addOr(HQLExpr.in("tt", new String[] { "a", "b", "c" }));

		System.out.println(helper.toHQL());
		helper.addAnd(HQLExpr.le("arg", "1"));
		System.out.println(helper.toHQL());

		helper.addOrder(HQLOrder.asc("userid"));
		System.out.println(helper.toHQL());
		System.out.println(helper.toHQLCount());
		helper.addOrder(HQLOrder.desc("status"));
		System.out.println(helper.toHQL());
		System.out.println(helper.toHQLCount());
	}

}
