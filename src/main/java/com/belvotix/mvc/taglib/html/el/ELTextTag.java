/*
 * Renders a text input by forcing the type to text before the inherited start handling runs.
 */
package com.belvotix.mvc.taglib.html.el;

import javax.servlet.jsp.JspException;

public class ELTextTag extends ELFieldHandlerTag {

	private static final long serialVersionUID = 9178944540305108177L;

	public int doStartTag() throws JspException {
		setType("text");
		return super.doStartTag();
	}
}
