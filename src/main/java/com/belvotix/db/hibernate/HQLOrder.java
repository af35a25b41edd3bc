/*
 * Accumulates an HQL "order by" list: asc and desc create one "field asc/desc" term, add appends
 * another term after a comma in place, and toOrderSQL prefixes " order by " unless nothing was
 * added.
 */
package com.belvotix.db.hibernate;

public class HQLOrder {

	private StringBuffer orderSQL = new StringBuffer();

	public static HQLOrder asc(String field) {
		return new HQLOrder(field, true);
	}

	public static HQLOrder desc(String field) {
		return new HQLOrder(field, false);
	}

	public static HQLOrder emptyOrder() {
		return new HQLOrder(null, false);
	}

	private HQLOrder(String field, boolean ascending) {
		if (field != null && field.length() > 0) {
			orderSQL.append(field + (ascending ? " asc" : " desc"));
		}
	}

	/**
	 * The order of calls sets sort priority: asc("a").add(desc("b")) yields "a asc, b desc".
	 */
	public HQLOrder add(HQLOrder order) {
		if (this.empty()) {
			this.orderSQL.append(order.orderSQL);
		} else if (!order.empty()) {
			this.orderSQL.append(", ").append(order.orderSQL);
		}
		return this;
	}

	public boolean empty() {
		return orderSQL.length() == 0;
	}

	public String toOrderSQL() {
		if (empty())
			return "";
		else
			return " order by " + orderSQL.toString();
	}

}
