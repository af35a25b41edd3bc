/*
 * Builds an order by clause from one or more sort fields, each marked asc or desc. add appends
 * another order's fields after the receiver's, separated by commas, so asc("a").add(desc("b"))
 * renders " order by a asc, b desc". An order with no fields renders as an empty string.
 */
package com.belvotix.db;

/**
 * 生成sql-order子表达式的封装类, 可拼接多个排序字段.
 * 所有声明为public的函数, 返回值均为该类本身的实例, 返回值可接
 * 着调用.
 *
 */
public class SQLOrder {
	private StringBuffer orderSQL = new StringBuffer();

	/**
	 * orderSQL: field asc
	 */
	public static SQLOrder asc(String field) {
		return new SQLOrder(field, true);
	}

	/**
	 * orderSQL: field desc
	 */
	public static SQLOrder desc(String field) {
		return new SQLOrder(field, false);
	}

	public static SQLOrder emptyOrder() {
		return new SQLOrder(null, false);
	}

	private SQLOrder(String field, boolean ascending) {
		// A null or empty field gives an empty order, which add skips when it is the argument.
		if (field != null && field.length() > 0) {
			orderSQL.append(field + (ascending ? " asc" : " desc"));
		}
	}

	public SQLOrder add(SQLOrder order) {
		if (empty()) {
			orderSQL.append(order.orderSQL);
		} else if (!order.empty()) {
			orderSQL.append(", ").append(order.orderSQL);
		}
		return this;
	}

	public boolean empty() {
		return orderSQL.length() == 0;
	}

	public String toOrderSQL() {
		if (empty()) {
			return "";
		} else {
			return " order by " + orderSQL.toString();
		}
	}
}
