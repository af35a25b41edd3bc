/*
 * Static helpers that move data between JDBC result sets and JavaBeans. They quote strings into
 * literal SQL, copy result-set rows into new or given beans through PropertyUtils or bean
 * introspection, and copy bean properties back into the current row of an updatable result set.
 * Column names are matched to property names, optionally or always lowercased. Per-property
 * failures while reading rows are logged and skipped, while updateByReflect logs and rethrows.
 */
package com.belvotix.db;

import com.belvotix.bean.PropertyUtils;
import com.belvotix.helper.RequestHelper;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SQLHelper {
	private static Logger log = Logger.getLogger(RequestHelper.class);

	public static String sqlQuote(String s) {
		// Doubles each single quote and wraps the result in quotes, so it's becomes 'it''s'.
		return "'".concat(s.replaceAll("'", "''"))
			.concat("'");
	}

	public static String sqlInStr(Object[] object) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < object.length; i++) {
			String value = object[i].toString();
			sb.append(", ").append(sqlQuote(value));
		}
		if (sb.length() > 0) {
			// Each value was prefixed with ", ", so the first two characters are dropped before
			// adding parentheses: {a, b} gives ('a', 'b'), and no values gives an empty string.
			sb.delete(0,2).insert(0, "(").append(")");
		}
		return sb.toString();
	}

	public static String sqlInStr(Iterator iter) {
		StringBuffer sb = new StringBuffer();
		while(iter.hasNext()) {
			String value = iter.next().toString();
			sb.append(", ").append(sqlQuote(value));
		}
		if (sb.length() > 0) {
			sb.delete(0,2).insert(0, "(").append(")");
		}
		return sb.toString();
	}

	/**
	 * 将ResultSet表达的当前行数据绑定到javabean bean中
	 * @param rs
	 * @param bean
	 * @return
	 */
	public static Object bindRowBean(ResultSet rs, Object bean, boolean fieldLowerCase)
		throws SQLException {
		// Only the row the cursor is already on is read, so the caller must have called next()
		// first. A null result set returns the bean untouched.
		if (rs == null) {
			return bean;
		}
		ResultSetMetaData rsmd = rs.getMetaData();
		for (int i=1; i<=rsmd.getColumnCount(); i++) {
			String field = rsmd.getColumnName(i);
			if (fieldLowerCase) field = field.toLowerCase();
			Object value = rs.getObject(i);
			// SQL null columns are skipped, so the bean keeps whatever value that property already
			// had.
			if (rs.wasNull()) {
				continue; // null, no set
			} else {
				try {
					// Any failure setting one property is only logged, and the remaining columns
					// are still processed.
					PropertyUtils.setProperty(bean, field, value);
				} catch(Throwable e) {
					log.error(e);
				}
			}
		}
		return bean;
	}

	public static List bindRowsBean(ResultSet rs, Class beanClass, boolean fieldLowerCase)
		throws SQLException {
		// A max of -1 means no row limit.
		return bindRowsBean(rs, beanClass, -1, fieldLowerCase);
	}

	public static List bindRowsBean(ResultSet rs, Class beanClass, int max, boolean fieldLowerCase)
		throws SQLException {
		if (rs == null) {
			return null;
		}
		List list = new Vector(max > 0 ? max : 10);
		ResultSetMetaData rsmd = rs.getMetaData();
		int index = 1;
		// With max > 0 the counter ends the loop after max rows. For max 2, rows one and two pass
		// with index 1 and 2, and the third sees 3 > 2. With max <= 0 the && short-circuits and
		// index is never incremented.
		while(rs.next() && !(max > 0 && index++ > max)) {
			try {
				Object bean = beanClass.newInstance();
				// The bean is added before it is filled, so a row whose properties partly fail
				// still appears in the list. If instantiation itself fails, the row is logged and
				// left out.
				list.add(bean);
				for (int i=1; i<=rsmd.getColumnCount(); i++) {
					String field = rsmd.getColumnName(i);
					if (fieldLowerCase) field = field.toLowerCase();
					Object value = rs.getObject(i);
					if (rs.wasNull()) {
						continue;
					} else {
						try {
							PropertyUtils.setProperty(bean, field, value);
						} catch(Throwable e) {
							log.error(e);
						}
					}
				}
			} catch(Throwable e) {
				log.error(e);
			}
		}
		return list;
	}

	/**
	 * 将ResultSet对象rs中的所有行数据根据formClass对象进行反射识别，
	 * 将每行数据填入到一个formClass类型的对象中,
	 * 最后转换到Collection类的一个列表中.
	 * @param rs Query结果
	 * @param formClass javabean类
	 * @return 每行数据组装出来的javabean封装的列表对象
	 * @throws Throwable
	 */
	public static List selectByReflect(ResultSet rs, Class formClass, int max) throws Throwable {
		ResultSetMetaData rsmd = rs.getMetaData();
		Collection coll = new Vector();
		for (int i=1; i<=rsmd.getColumnCount(); i++) {
			coll.add(rsmd.getColumnName(i).toLowerCase());
		}
		PropertyDescriptor[] pds = Introspector.getBeanInfo(formClass).getPropertyDescriptors();
		int index = 1;
		List list = new Vector();
		while(rs.next() && !(max > 0 && index++ > max)) {
			Object form = formClass.newInstance();
			list.add(form);
			for(int i=0; i<pds.length; i++) {
				String fieldName = pds[i].getName();
				if (coll.contains(fieldName.toLowerCase())) {
					// The value is fetched by property name, so finding the column relies on JDBC
					// column lookup ignoring case.
					Object value = rs.getObject(fieldName);
					if (!rs.wasNull()) {
						try {
							if (value instanceof String) {
								value = rs.getString(fieldName);
							}
							pds[i].getWriteMethod().setAccessible(true);
							pds[i].getWriteMethod().invoke(form, new Object[]{value});
						} catch(Throwable e) {
							log.error(e);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * 将form中的属性数据通过反射转而update到查询结果表rs中
	 * @param rs
	 * @param form
	 * @param ignoreNull
	 * @throws Throwable
	 */
	public static void updateByReflect(ResultSet rs, Object form, boolean ignoreNull) throws Throwable {
		ResultSetMetaData rsmd = rs.getMetaData();
		Collection coll = new Vector();
		for (int i=1; i<=rsmd.getColumnCount(); i++) {
			coll.add(rsmd.getColumnName(i).toLowerCase());
		}
		Class formClass = form.getClass();
		PropertyDescriptor[] pds = Introspector.getBeanInfo(formClass).getPropertyDescriptors();
		for(int i=0; i<pds.length; i++) {
			String fieldName = pds[i].getName();
			if (fieldName != null && coll.contains(fieldName.toLowerCase())) {
				try {
					pds[i].getReadMethod().setAccessible(true);
					// Values read through the getters are only staged on the current row. They
					// reach the database when the caller calls updateRow or insertRow.
					Object value = pds[i].getReadMethod().invoke(form, null);
					log.debug(fieldName + " = " + value);
					if (value != null) {
						// A property typed String, or a supertype of String, is written with
						// updateString, and others go through updateObject.
						if (pds[i].getPropertyType().isAssignableFrom(String.class)) {
							rs.updateString(fieldName, (String)value);
						} else {
							rs.updateObject(fieldName, value);
						}
					} else {
						// A null property writes SQL null only when ignoreNull is false; otherwise
						// the column is left as is.
						if (!ignoreNull) {
							rs.updateNull(fieldName);
						}
					}
				} catch(Throwable e) {
					log.error(e);
					// A failure here is logged and rethrown, ending the copy at the first failing
					// property.
					throw e;
				}
			}
		}
	}
}
