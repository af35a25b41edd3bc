/*
 * Maps one bean property to one table column, with flags that decide whether the column is a key
 * and whether it appears in the select, insert and update column lists of SQLTable; the three list
 * flags default to true and key to false.
 */
package com.belvotix.db.sql;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SQLField {
	private String attrName, fieldName;
	private boolean key = false;
	private boolean select = true, insert = true, update = true;

	public String getAttrName() {
		return attrName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public boolean isKey() {
		return key;
	}

	public boolean isSelect() {
		return select;
	}

	public boolean isInsert() {
		return insert;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	/**
	 * The column name defaults to the property name only while none is set; a later setFieldName
	 * still overrides it, so attribute order does not matter.
	 */
	public void setAttrName(String attrName) {
		this.attrName = attrName;
		if (fieldName == null || fieldName.equals("")) {
			fieldName = attrName;
		}
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setKey(boolean key) {
		this.key = key;
	}

	public void setInsert(boolean insert) {
		this.insert = insert;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String toString() {
		return new ToStringBuilder(this).append("attrName", attrName).append("fieldName", fieldName).append("key", key)
				.append("select", select).append("insert", insert).append("update", update).toString();
	}
}
