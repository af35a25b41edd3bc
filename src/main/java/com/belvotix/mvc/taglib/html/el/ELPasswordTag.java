/*
 * Renders a password input by forcing the type to password before the inherited start handling
 * runs.
 */
package com.belvotix.mvc.taglib.html.el;

import javax.servlet.jsp.JspException;

public class ELPasswordTag extends ELFieldHandlerTag {

	private static final long serialVersionUID = -7368778206170083230L;

	public int doStartTag() throws JspException {
		setType("password");
		return super.doStartTag();
	}
}
