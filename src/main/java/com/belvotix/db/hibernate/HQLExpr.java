/*
 * Builds a positional HQL where clause together with its parameter values and Hibernate types.
 * These are kept in three parallel structures, with one value and one type for each "?" in the
 * same order. Static factories create single conditions on alias "x", which the query helper uses
 * in its from clause. addAnd and addOr merge another expression into this one in place, and
 * overloads without a Type infer it from the value's class. Results are read through toWhereSQL,
 * toParams and toParamTypes, whose orders must stay aligned for binding.
 */
package com.belvotix.db.hibernate;

import java.util.List;
import java.util.Vector;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.proxy.HibernateProxyHelper;
import net.sf.hibernate.type.SerializableType;
import net.sf.hibernate.type.Type;
import net.sf.hibernate.type.TypeFactory;

public class HQLExpr {

	/**
	 * Condition text without the leading "where"; it grows as expressions are merged.
	 */
	private StringBuffer wheres = new StringBuffer();

	/**
	 * Values in the same order as the "?" placeholders in wheres; whether the whole expression is
	 * empty is judged by this list.
	 */
	private List params = new Vector();

	/**
	 * Type for the entry in params at the same index.
	 */
	private List types = new Vector();

	private static HQLExpr simpleExpr(String field, Object value, String op,
			Type type) {
		// A null value or type makes the constructor leave the expression empty, so eq("name",
		// null, t) adds no condition rather than an "is null" test.
		return new HQLExpr("x." + field + " " + op + " ?", value, type);
	}

	public static HQLExpr eq(String field, Object value, Type type) {
		return simpleExpr(field, value, "=", type);
	}

	public static HQLExpr ne(String field, Object value, Type type) {
		return simpleExpr(field, value, "<>", type);
	}

	public static HQLExpr lt(String field, Object value, Type type) {
		return simpleExpr(field, value, "<", type);
	}

	public static HQLExpr gt(String field, Object value, Type type) {
		return simpleExpr(field, value, ">", type);
	}

	public static HQLExpr le(String field, Object value, Type type) {
		return simpleExpr(field, value, "<=", type);
	}

	public static HQLExpr ge(String field, Object value, Type type) {
		return simpleExpr(field, value, ">=", type);
	}

	public static HQLExpr like(String field, Object value, Type type) {
		// Wraps the value for a contains match: like("name", "ab", t) binds "%ab%". The value must
		// be non-null because toString is called on it.
		return simpleExpr(field, "%" + value.toString() + "%", "like", type);
	}

	public static HQLExpr likeLeft(String field, Object value, Type type) {
		// Matches values ending with the text: "ab" binds "%ab".
		return simpleExpr(field, "%" + value.toString(), "like", type);
	}

	public static HQLExpr likeRight(String field, Object value, Type type) {
		// Matches values starting with the text: "ab" binds "ab%".
		return simpleExpr(field, value.toString() + "%", "like", type);
	}

	public static HQLExpr between(String field, Object value1, Object value2,
			Type type) {
		HQLExpr expr = HQLExpr.emptyExpr();
		// Both bounds share one type and are added low then high to match the two placeholders;
		// unlike the single-value factories, null bounds are still added.
		expr.wheres.append("x." + field + " between ? and ?");
		expr.params.add(value1);
		expr.params.add(value2);
		expr.types.add(type);
		expr.types.add(type);
		return expr;
	}

	public static HQLExpr in(String field, Object[] values, Type type) {
		HQLExpr expr = HQLExpr.emptyExpr();
		// An empty array yields an empty expression, so no "in ()" text is produced.
		if (values.length == 0)
			return expr;
		expr.wheres.append("x." + field + " in (");
		for (int i = 0; i < values.length; i++) {
			// Each value gets its own placeholder; for three values the loop leaves "x.f in (?, ?,
			// ?, " and the trailing ", " is cut before the closing parenthesis.
			expr.wheres.append("?, ");
			expr.params.add(values[i]);
			expr.types.add(type);
		}
		expr.wheres.delete(expr.wheres.length() - 2, expr.wheres.length())
				.append(")");
		return expr;
	}

	private static HQLExpr simpleExpr(String field, Object value, String op)
			throws HibernateException {
		return new HQLExpr("x." + field + " " + op + " ?", value);
	}

	public static HQLExpr eq(String field, Object value)
			throws HibernateException {
		return simpleExpr(field, value, "=");
	}

	public static HQLExpr ne(String field, Object value)
			throws HibernateException {
		return simpleExpr(field, value, "<>");
	}

	public static HQLExpr lt(String field, Object value)
			throws HibernateException {
		return simpleExpr(field, value, "<");
	}

	public static HQLExpr gt(String field, Object value)
			throws HibernateException {
		return simpleExpr(field, value, ">");
	}

	public static HQLExpr le(String field, Object value)
			throws HibernateException {
		return simpleExpr(field, value, "<=");
	}

	public static HQLExpr ge(String field, Object value)
			throws HibernateException {
		return simpleExpr(field, value, ">=");
	}

	public static HQLExpr like(String field, Object value)
			throws HibernateException {
		return simpleExpr(field, "%" + value.toString() + "%", "like");
	}

	public static HQLExpr likeLeft(String field, Object value)
			throws HibernateException {
		return simpleExpr(field, "%" + value.toString(), "like");
	}

	public static HQLExpr likeRight(String field, Object value)
			throws HibernateException {
		return simpleExpr(field, value.toString() + "%", "like");
	}

	public static HQLExpr between(String field, Object value1, Object value2)
			throws HibernateException {
		// The type is inferred from the first bound only and reused for the second.
		return between(field, value1, value2, guessHibernateType(value1));
	}

	public static HQLExpr in(String field, Object[] values)
			throws HibernateException {
		// With no values the null type is never read, because the typed overload returns before
		// using it.
		if (values.length > 0)
			return in(field, values, guessHibernateType(values[0]));
		else
			return in(field, values, null);
	}

	public static HQLExpr emptyExpr() {
		// All-null arguments fail the constructor's checks, so the result has no text, values or
		// types.
		return new HQLExpr(null, null, null);
	}
	
	private HQLExpr(String where, Object value)
			throws HibernateException {
		// The type is inferred only after the null check, so a null value is skipped without
		// reaching guessHibernateType.
		if (where != null && where.length() > 0 && value != null) {
			wheres.append(where);
			params.add(value);
			types.add(guessHibernateType(value));
		}
	}
	
	private HQLExpr(String where, Object value, Type type)
		{
		if (where != null && where.length() > 0 && value != null && type != null) {
			wheres.append(where);
			params.add(value);
			types.add(type);
		}
	}

	public HQLExpr addAnd(HQLExpr expr) {
		// When this holds nothing, the other's text is taken as is without parentheses. "x.a = ?"
		// addAnd "x.b = ?" gives "(x.a = ?) and (x.b = ?)", and a further addAnd wraps that whole
		// text again, so earlier conditions always group before later ones.
		if (empty()) {
			wheres.append(expr.wheres);
		} else if (!expr.empty()) {
			wheres.insert(0, "(").append(") and (").append(expr.wheres).append(
					")");
		}
		// Values and types are appended after this expression's own, matching the other's text
		// being appended on the right.
		params.addAll(expr.params);
		types.addAll(expr.types);
		return this;
	}

	public HQLExpr addOr(HQLExpr expr) {
		if (empty()) {
			wheres.append(expr.wheres);
		} else if (!expr.empty()) {
			wheres.insert(0, "(").append(") or (").append(expr.wheres).append(
					")");
		}
		params.addAll(expr.params);
		types.addAll(expr.types);
		return this;
	}

	public boolean empty() {
		// Every factory that adds text also adds at least one value, so an empty parameter list
		// means no condition.
		return this.params.isEmpty();
	}

	public String toWhereSQL() {
		if (empty())
			return "";
		else
			return " where " + wheres.toString();
	}

	/**
	 * Returns the live list, so changes made by callers alter this expression's parameters.
	 */
	public List toParamList() {
		return params;
	}

	public Object[] toParams() {
		return params.toArray();
	}

	public Type[] toParamTypes() {
		// Copies into a Type[] because the DAO methods take arrays.
		Type[] type_array = new Type[types.size()];
		for (int i = 0; i < type_array.length; i++) {
			type_array[i] = (Type) types.get(i);
		}
		return type_array;
	}

	private static Type guessHibernateType(Object param)
			throws HibernateException {		
		// Resolves a Hibernate proxy to its underlying persistent class before looking up a type.
		Class clazz = HibernateProxyHelper.getClass(param);
		String typename = clazz.getName();
		// heuristicType maps a class name to a basic type; a null result or a serializable
		// fallback means the class is not a basic value, so it is treated as a mapped entity.
		Type type = TypeFactory.heuristicType(typename);
		boolean serializable = (type != null && (type instanceof SerializableType));
		if (type == null || serializable) {
			type = Hibernate.entity(clazz);
		}
		return type;
	}

}
