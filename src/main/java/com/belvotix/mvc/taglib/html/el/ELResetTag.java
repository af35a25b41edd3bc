/*
 * Renders a reset button by forcing the type to reset before the inherited start handling runs.
 */
package com.belvotix.mvc.taglib.html.el;

import javax.servlet.jsp.JspException;

public class ELResetTag extends ELFieldHandlerTag {

	private static final long serialVersionUID = 3872920600287286764L;

	public int doStartTag() throws JspException {
		setType("reset");
		return super.doStartTag();
	}
}
