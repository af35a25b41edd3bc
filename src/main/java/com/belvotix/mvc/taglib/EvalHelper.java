package com.belvotix.mvc.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ELException;
import javax.servlet.jsp.tagext.Tag;

/**
 * Evaluates the ${...} expressions of the EL tags' ...Expr attributes, alone or mixed with
 * literal text, with the page's JSP 2.0 expression evaluator. A null result stays null.
 */
public class EvalHelper {

	private EvalHelper() {
	}

	/**
	 * No coercion is applied because the expected type is Object. Failures are rethrown with the
	 * tag class, attribute name and expression in the message.
	 */
	public static Object eval(String attrName, String expr, Tag tag, PageContext pageContext)
			throws JspException {
		try {
			return pageContext.getExpressionEvaluator().evaluate(expr, Object.class,
					pageContext.getVariableResolver(), null);
		} catch (ELException e) {
			throw new JspException("<" + tag.getClass().getName() + "> attribute " + attrName
					+ " = \"" + expr + "\": " + e.getMessage(), e);
		}
	}

	public static String evalString(String attrName, String expr, Tag tag, PageContext pageContext)
			throws JspException {
		Object o = eval(attrName, expr, tag, pageContext);
		return o == null ? null : o.toString();
	}

	public static Boolean evalBoolean(String attrName, String expr, Tag tag, PageContext pageContext)
			throws JspException {
		Object o = eval(attrName, expr, tag, pageContext);
		// Booleans pass through unchanged. Any other value goes through Boolean.valueOf, so only
		// "true" in any case is true; "yes" or 1 become false.
		if (o == null || o instanceof Boolean)
			return (Boolean) o;
		return Boolean.valueOf(o.toString());
	}
}
