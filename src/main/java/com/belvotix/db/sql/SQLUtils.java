/*
 * Copies values between result set rows and bean properties by reflection, pairing each JavaBean
 * property with its mapped column from SQLConfigure and touching it only if that column is in the
 * result set, compared in lower case. Properties without a mapping are skipped.
 */
package com.belvotix.db.sql;

import com.belvotix.helper.RequestHelper;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SQLUtils {

	private static Logger log = Logger.getLogger(RequestHelper.class);

	/**
	 * 根据POJO的属性名来select字段
	 */
	public static List selectByReflect(ResultSet rs, Class formClass, int max) throws Throwable {
		ResultSetMetaData rsmd = rs.getMetaData();
		Collection coll = new Vector();
		for (int i = 1; i <= rsmd.getColumnCount(); i++) {
			coll.add(rsmd.getColumnName(i).toLowerCase());
		}

		PropertyDescriptor[] pds = Introspector.getBeanInfo(formClass).getPropertyDescriptors();
		int index = 1;
		List list = new Vector();
		while (rs.next()) {
			// With max 2, rows 1 and 2 pass (index 1 and 2) and the third row stops the loop, so
			// at most max rows are read; a max of 0 or less reads all.
			if (max > 0 && index++ > max)
				break;
			// The bean class needs an accessible no-argument constructor.
			Object form = formClass.newInstance();
			list.add(form);
			for (int i = 0; i < pds.length; i++) {
				String attrName = pds[i].getName();
				String fieldName = SQLConfigure.getFieldName(formClass, attrName);
				if (fieldName == null)
					continue;
				if (coll.contains(fieldName.toLowerCase())) {
					Object value = rs.getObject(fieldName);
					// A SQL NULL leaves the property at the value the constructor gave it.
					if (!rs.wasNull()) {
						try {
							if (value instanceof String)
								value = rs.getString(fieldName);

							pds[i].getWriteMethod().setAccessible(true);
							pds[i].getWriteMethod().invoke(form, new Object[] { value });
						} catch (Throwable e) {
							log.error(e);
							throw e;
						}
					}
				}
			}
		}

		return list;
	}

	public static void updateByReflect(ResultSet rs, Object form, boolean ignoreNull)
			throws Throwable {
		ResultSetMetaData rsmd = rs.getMetaData();
		Collection coll = new Vector();
		for (int i = 1; i <= rsmd.getColumnCount(); i++) {
			coll.add(rsmd.getColumnName(i).toLowerCase());
		}

		Class formClass = form.getClass();
		PropertyDescriptor[] pds = Introspector.getBeanInfo(formClass).getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++) {
			String attrName = pds[i].getName();
			String fieldName = SQLConfigure.getFieldName(formClass, attrName);
			if (fieldName == null)
				continue;
			if (coll.contains(fieldName.toLowerCase())) {
				try {
					pds[i].getReadMethod().setAccessible(true);
					Object value = pds[i].getReadMethod().invoke(form, null);
					log.debug(fieldName + " = " + value);
					// Null values become SQL NULL unless ignoreNull is set, in which case the
					// column keeps its current value.
					if (value != null) {
						// Properties whose type String can be assigned to are written with
						// updateString, others with updateObject.
						if (pds[i].getPropertyType().isAssignableFrom(String.class)) {
							rs.updateString(fieldName, (String) value);
						} else
							rs.updateObject(fieldName, value);
					} else {
						if (!ignoreNull)
							rs.updateNull(fieldName);
					}
				} catch (Throwable e) {
					log.error(e);
					throw e;
				}
			}
		}

	}
}
