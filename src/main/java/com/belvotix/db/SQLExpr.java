/*
 * Builds the text of a SQL where clause with ? placeholders, together with the list of values
 * bound to them in the same order. Factory methods each make one condition. addAnd and addOr then
 * merge another expression into the receiver in place, wrapping both sides in parentheses, and
 * return the receiver so calls chain. An expression counts as empty when it holds no values, and
 * then renders no where clause at all.
 */
package com.belvotix.db;

import java.util.List;
import java.util.Vector;

/**
 * 生成sql-where子表达式的封装类, 可执行and/or操作, 实现拼接where子表达式.
 * 所有声明为public的函数, 返回值均为该类本身的实例, 返回值可接
 * 着调用.
 *
 */
public class SQLExpr {
	private StringBuffer wheres = new StringBuffer();
	private List params = new Vector();

	private static SQLExpr simpleExpr(String field, Object value, String oper) {
		return new SQLExpr(field + " " + oper + " ?", value);
	}

	public static SQLExpr eq(String field, Object value) {
		return simpleExpr(field, value, "=");
	}

	public static SQLExpr ne(String field, Object value) {
		return simpleExpr(field, value, "<>");
	}

	public static SQLExpr lt(String field, Object value) {
		return simpleExpr(field, value, "<");
	}

	public static SQLExpr gt(String field, Object value) {
		return simpleExpr(field, value, ">");
	}

	public static SQLExpr le(String field, Object value) {
		return simpleExpr(field, value, "<=");
	}

	public static SQLExpr ge(String field, Object value) {
		return simpleExpr(field, value, ">=");
	}

	public static SQLExpr like(String field, Object value) {
		// The value is wrapped in % on both sides, so "ab" becomes "%ab%" and matches anywhere in
		// the column.
		return simpleExpr(field, "%" + value.toString() + "%", "like");
	}

	public static SQLExpr likeLeft(String field, Object value) {
		return simpleExpr(field, "%" + value.toString(), "like");
	}

	public static SQLExpr likeRight(String field, Object value) {
		return simpleExpr(field, value.toString() + "%", "like");
	}

	public static SQLExpr between(String field, Object value1, Object value2) {
		SQLExpr expr = emptyQueryExpr();
		expr.wheres.append(field + " between ? and ?");
		expr.params.add(value1);
		expr.params.add(value2);
		return expr;
	}

	public static SQLExpr in(String field, Object[] values) {
		SQLExpr expr = emptyQueryExpr();
		// An empty array yields an empty expression, which addAnd and addOr then skip, instead of
		// producing "field in ()".
		if (values.length == 0) return expr; // ""
		expr.wheres.append(field + " in (");
		for (int i = 0; i < values.length; ++i)	{
			expr.wheres.append("?, ");
			expr.params.add(values[i]);
		}
		// Drops the trailing ", " left by the loop, so for three values "tt in (?, ?, ?, " becomes
		// "tt in (?, ?, ?)".
		expr.wheres.delete(expr.wheres.length() - 2, expr.wheres.length())
			.append(")");
		return expr;
	}

	protected static SQLExpr emptyQueryExpr() {
		// The constructor always stores one condition and one value, so both are cleared
		// afterwards to get an expression with no text and no values.
		SQLExpr empty = new SQLExpr("", "");
		empty.wheres.setLength(0);
		empty.params.clear();
		return empty;
	}

	private SQLExpr(String where, Object param) {
		wheres.append(where);
		params.add(param);
	}

	public SQLExpr addAnd(SQLExpr expr) {
		if (empty()) {
			wheres.append(expr.wheres);
			params.addAll(expr.params);
		} else if (!expr.empty()) {
			// Both sides are parenthesised so earlier and/or mixes keep their grouping: "a = ?"
			// then "b = ?" gives "(a = ?) and (b = ?)". The new values go after the old ones,
			// matching placeholder order.
			wheres.insert(0, "(")
				.append(") and (")
				.append(expr.wheres)
				.append(")");
			params.addAll(expr.params);
		}
		return this;
	}

	public SQLExpr addOr(SQLExpr expr) {
		if (empty()) {
			wheres.append(expr.wheres);
			params.addAll(expr.params);
		} else if (!expr.empty()) {
			wheres.insert(0, "(")
				.append(") or (")
				.append(expr.wheres)
				.append(")");
			params.addAll(expr.params);
		}
		return this;
	}

	public boolean empty() {
		return params.isEmpty();
	}

	public String toWhereSQL() {
		if (empty()) {
			return "";
		} else {
			return " where " + wheres.toString();
		}
	}

	public List toParams() {
		return params;
	}
}
