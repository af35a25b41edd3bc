/*
 * Runs Hibernate operations, each in its own session and transaction. Every public data method
 * opens a session with beginTransaction, performs one call, commits, and closes the session in
 * finally. On HibernateException, rollback_throws rolls back, closes and rethrows; the finally
 * close then finds no session and returns. The session and transaction are held in instance fields
 * shared by all methods, and the alias chosen at creation selects which configuration
 * HibernateHelper uses. The Query and Criteria overloads of findCount and findOneResult instead
 * run on objects the caller built in its own session, without opening, committing or closing
 * anything.
 */
package com.belvotix.db.hibernate;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.type.Type;

import org.apache.log4j.Logger;

/**
 * Hibernate实现DAO模式的工具类<br>
 * 
 * 此类减少手动打开/关闭session，同时内置Transaction机制，每次操作对应一个事务
 * 
 * @see HibernateHelper#openSession()
 * @see HibernateHelper#openSession(String)
 */
public class HibernateDAO {

	/**
	 * Set by beginTransaction and cleared by close; while it is non-null, the next
	 * beginTransaction reuses it.
	 */
	private Session session = null;

	/**
	 * Transaction from the latest beginTransaction; commit, rollback and wasRolledBack return
	 * early while it is null.
	 */
	private Transaction tx = null;

	/**
	 * Null selects HibernateHelper's default configuration; otherwise the alias picks a named
	 * configuration.
	 */
	private String alias = null;

	private static Logger log = Logger.getLogger(HibernateDAO.class);

	/**
	 * Private, so instances come only from getInstance, which sets the alias.
	 */
	private HibernateDAO() {

	}

	public static HibernateDAO getInstance() {
		return getInstance(null);
	}

	public static HibernateDAO getInstance(String alias) {
		HibernateDAO dao = new HibernateDAO();
		dao.alias = alias;
		return dao;
	}

	/**
	 * 手动打开session并开始事务
	 * 
	 * @return 此session
	 * @throws HibernateException
	 */
	public Session beginTransaction() throws HibernateException {
		//如果alias变量=null，使用默认的打开方式，如果不为空则使用別名打开
		if (session == null) {
			if (alias == null) {
				session = HibernateHelper.openSession();
			} else {
				session = HibernateHelper.openSession(alias);
			}
		}

		//启动事务
		tx = session.beginTransaction();
		// Returns the session so that callers of the manual form can run their own operations
		// before commit and close.
		return session;
	}

	/**
	 * 提交事务<br>
	 * 提交到后台数据库
	 * 
	 * @throws HibernateException
	 */
	public void commit() throws HibernateException {
		//如果事务对象为空，返回
		if (tx == null)
			return;
		//提交事务
		tx.commit();
	}

	/**
	 * 回滚事务<br>
	 * 恢复未修改前的模式
	 */
	public void rollback() {
		// Failures during rollback are logged and swallowed, so rollback_throws can still close
		// the session and rethrow the original exception.
		try {
			//如果事务对象为空，返回
			if (tx == null)
				return;
			//事务回滚
			tx.rollback();

		} catch (HibernateException e) {
			log.error(e);
		}
	}

	/**
	 * 回滚事务，关闭session，然后抛出传入的异常
	 * 
	 * @param e
	 *            调用此方法的catch块参数，为传递对象<br>
	 *            e将原样重新抛出
	 * @throws HibernateException
	 */
	public void rollback_throws(HibernateException e) throws HibernateException {
		rollback();
		close();
		// Always throws, so the callers' catch blocks never fall through to their return with a
		// partial result.
		throw e;
	}

	/**
	 * 说明事务是否已经回滚
	 * 
	 * @return 事务已回滚时为true
	 */
	public boolean wasRolledBack() {
		// Defaults to false when there is no transaction or when the check itself fails.
		boolean b = false;
		try {
			//如果事务对象为空，返回
			if (tx == null)
				return false;
			//查询事务是否已回滚
			b = tx.wasRolledBack();

		} catch (HibernateException e) {
			log.error(e);
		}
		return b;
	}

	/**
	 * 关闭此session<br>
	 * 并且自动将成员变量赋空
	 * <p>
	 * 
	 * 当session不为空时close
	 */
	public void close() {
		try {
			if (session == null)
				return;
			session.close();
		} catch (HibernateException e) {
			log.error(e);
		}
		// Both fields are cleared even if session.close threw, so the next beginTransaction opens
		// a fresh session instead of reusing this one.
		session = null;
		tx = null;
	}

	public Serializable save(Object form) throws HibernateException {
		Serializable identifier = null;
		try {
			// This local variable shadows the field; both refer to the session just opened.
			Session session = this.beginTransaction();

			identifier = session.save(form);

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		// Holds the id returned by Session.save; on failure the method throws before reaching
		// here.
		return identifier;
	}

	public void update(Object form) throws HibernateException {
		try {
			Session session = this.beginTransaction();

			session.update(form);

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
	}

	public void delete(Object form) throws HibernateException {
		try {
			Session session = this.beginTransaction();

			session.delete(form);

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
	}

	public int delete(String query) throws HibernateException {
		int i = 0;
		try {
			Session session = this.beginTransaction();

			// Returns the number of objects Hibernate deleted for the query string.
			i = session.delete(query);

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		return i;
	}

	public int delete(String query, Object value, Type type)
			throws HibernateException {
		int i = 0;
		try {
			Session session = this.beginTransaction();

			i = session.delete(query, value, type);

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		return i;
	}

	public int delete(String query, Object[] values, Type[] types)
			throws HibernateException {
		int i = 0;
		try {
			Session session = this.beginTransaction();

			// values and types are positional and must have equal length.
			i = session.delete(query, values, types);

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		return i;
	}

	public void saveOrUpdate(Object form) throws HibernateException {
		try {
			Session session = this.beginTransaction();

			session.saveOrUpdate(form);

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
	}

	public Object findById(Class clazz, Serializable identifier)
			throws HibernateException {
		Object form = null;
		try {
			Session session = this.beginTransaction();
			// get returns null when no row has this id.
			form = session.get(clazz, identifier);
			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		return form;
	}

	public List find(String query) throws HibernateException {
		List ls = null;
		try {
			Session session = this.beginTransaction();

			ls = session.find(query);

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		return ls;
	}

	public List find(String query, Object value, Type type)
			throws HibernateException {
		List ls = null;
		try {
			Session session = this.beginTransaction();

			ls = session.find(query, value, type);

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		return ls;
	}

	public List find(String query, Object[] values, Type[] types)
			throws HibernateException {
		List ls = null;
		try {
			Session session = this.beginTransaction();

			ls = session.find(query, values, types);

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		return ls;
	}

	public List find(String query, int page, int pageSize)
			throws HibernateException {
		List ls = null;
		try {
			Session session = this.beginTransaction();

			Query q = session.createQuery(query);

			// Paging is applied after the query is created and before list, because it changes
			// which rows list fetches.
			this.setQueryPage(q, page, pageSize);

			ls = q.list();

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		return ls;
	}

	public List find(String query, Object value, Type type, int page,
			int pageSize) throws HibernateException {
		List ls = null;
		try {
			Session session = this.beginTransaction();

			Query q = session.createQuery(query);
			q.setParameter(0, value, type);
			this.setQueryPage(q, page, pageSize);
			ls = q.list();

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		return ls;
	}

	public List find(String query, Object[] values, Type[] types, int page,
			int pageSize) throws HibernateException {
		List ls = null;
		try {
			Session session = this.beginTransaction();

			Query q = session.createQuery(query);
			// Binds each value to placeholder i with types[i], so types must be at least as long
			// as values.
			for (int i = 0; i < values.length; i++) {
				q.setParameter(i, values[i], types[i]);
			}
			this.setQueryPage(q, page, pageSize);
			ls = q.list();

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		return ls;
	}

	public int findCount(String query) throws HibernateException {
		int result = 0;
		try {
			Session session = this.beginTransaction();

			// Expects a count query whose single row is an Integer; with no row the result stays
			// 0.
			Iterator iter = session.iterate(query);
			if (iter.hasNext())
				result = ((Integer) iter.next()).intValue();

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		return result;
	}

	public int findCount(String query, Object value, Type type)
			throws HibernateException {
		int result = 0;
		try {
			Session session = this.beginTransaction();

			Iterator iter = session.iterate(query, value, type);
			if (iter.hasNext())
				result = ((Integer) iter.next()).intValue();

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		return result;
	}

	public int findCount(String query, Object[] values, Type[] types)
			throws HibernateException {
		int result = 0;
		try {
			Session session = this.beginTransaction();

			Iterator iter = session.iterate(query, values, types);
			if (iter.hasNext())
				result = ((Integer) iter.next()).intValue();

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		return result;
	}

	public int findCount(Query query) throws HibernateException {
		// Runs in the caller's session and transaction, and expects at least one row holding an
		// Integer count.
		Iterator iter = query.iterate();
		return ((Integer) iter.next()).intValue();
	}

	public int findCount(Criteria crit) throws HibernateException {
		// Counts by loading every matching row and taking the list size.
		return crit.list().size();
	}

	/**
	 * Returns only the first row; any further rows are ignored, and an empty result gives null.
	 */
	public Object findOneResult(String query) throws HibernateException {
		Object result = null;
		try {
			Session session = this.beginTransaction();

			Iterator iter = session.iterate(query);
			if (iter.hasNext())
				result = iter.next();

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		return result;
	}

	public Object findOneResult(String query, Object value, Type type)
			throws HibernateException {
		Object result = null;
		try {
			Session session = this.beginTransaction();

			Iterator iter = session.iterate(query, value, type);
			if (iter.hasNext())
				result = iter.next();

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		return result;
	}

	public Object findOneResult(String query, Object[] values, Type[] types)
			throws HibernateException {
		Object result = null;
		try {
			Session session = this.beginTransaction();

			Iterator iter = session.iterate(query, values, types);
			if (iter.hasNext())
				result = iter.next();

			this.commit();
		} catch (HibernateException e) {
			this.rollback_throws(e);
		} finally {
			this.close();
		}
		return result;
	}

	public Object findOneResult(Query query) throws HibernateException {
		Object result = null;
		Iterator iter = query.iterate();
		if (iter.hasNext())
			result = iter.next();
		return result;
	}

	public Object findOneResult(Criteria crit) throws HibernateException {
		return crit.uniqueResult();
	}

	public void setQueryPage(Query query, int page, int pageSize)
			throws HibernateException {
		// page is 1-based: page 3 with pageSize 20 skips 40 rows and returns up to 20.
		query.setFirstResult((page - 1) * pageSize);
		query.setMaxResults(pageSize);
	}

	public void setQueryPage(Criteria crit, int page, int pageSize)
			throws HibernateException {
		// Uses the same 1-based arithmetic as the Query form.
		crit.setFirstResult((page - 1) * pageSize);
		crit.setMaxResults(pageSize);
	}

	/**
	 * A fresh instance has no transaction or session, so commit and close return at once without
	 * touching a database.
	 */
	public static void main(String[] args) {
		HibernateDAO dao = HibernateDAO.getInstance();
		try{
			dao.commit();
		} catch (HibernateException e) {
			dao.rollback();
		} finally {
			dao.close();
		}
	}

}
