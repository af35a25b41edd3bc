/*
 * Renders a submit button by forcing the type to submit before the inherited start handling runs.
 */
package com.belvotix.mvc.taglib.html.el;

import javax.servlet.jsp.JspException;

public class ELSubmitTag extends ELFieldHandlerTag {

	private static final long serialVersionUID = 2366419131214709628L;

	public int doStartTag() throws JspException {
		setType("submit");
		return super.doStartTag();
	}
}
