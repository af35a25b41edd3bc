/*
 * Maps one bean class to a table and holds its SQLField entries keyed by lower-cased property
 * name, so getField ignores case and a second field with the same name in any case replaces the
 * first. The three list methods join, with ", ", the column names of fields whose matching flag is
 * set; their order follows Hashtable iteration, not the XML.
 */
package com.belvotix.db.sql;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SQLTable {
	private String className;
	private String tableName;
	private Map fieldsMap = new Hashtable();

	public String getClassName() {
		return className;
	}

	public String getTableName() {
		return tableName;
	}

	public void setClassName(String className) {
		this.className = className;
		// Example: class com.x.User with no table name gives table User; a name with no dot makes
		// substringAfterLast return empty, so the whole class name is used.
		if (tableName == null || tableName.equals("")) {
			// 默认表名为类名中最后一个"."后的部分
			tableName = StringUtils.substringAfterLast(className,".");
			if (tableName.equals(""))
				tableName = className;
		}
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Collection getFieldCollection() {
		return fieldsMap.values();
	}

	public SQLField getField(String attrName) {
		return (SQLField) fieldsMap.get(attrName.toLowerCase());
	}

	public void addField(SQLField field) {
		fieldsMap.put(field.getAttrName().toLowerCase(), field);
	}

	public String getSelectFieldlist() {
		StringBuffer sb = new StringBuffer();
		Collection fs = getFieldCollection();
		Iterator iter = fs.iterator();
		while (iter.hasNext()) {
			SQLField f = (SQLField) iter.next();
			if (f.isSelect())
				sb.append(", ").append(f.getFieldName());
		}
		// Drops the leading ", " added before the first column; no flagged fields gives an empty
		// string.
		if (sb.length() > 0)
			sb.delete(0, 2);
		return sb.toString();
	}

	public String getInsertFieldlist() {
		StringBuffer sb = new StringBuffer();
		Collection fs = getFieldCollection();
		Iterator iter = fs.iterator();
		while (iter.hasNext()) {
			SQLField f = (SQLField) iter.next();
			if (f.isInsert())
				sb.append(", ").append(f.getFieldName());
		}
		if (sb.length() > 0)
			sb.delete(0, 2);
		return sb.toString();
	}

	public String getUpdateFieldlist() {
		StringBuffer sb = new StringBuffer();
		Collection fs = getFieldCollection();
		Iterator iter = fs.iterator();
		while (iter.hasNext()) {
			SQLField f = (SQLField) iter.next();
			if (f.isUpdate())
				sb.append(", ").append(f.getFieldName());
		}
		if (sb.length() > 0)
			sb.delete(0, 2);
		return sb.toString();
	}

	public String toString() {
		return new ToStringBuilder(this).append("className", className).append("tableName", tableName).append("fieldsMap",
				fieldsMap).toString();
	}
}
