/*
 * Renders a radio input by forcing the type to radio before the inherited checkable start logic
 * runs.
 */
package com.belvotix.mvc.taglib.html.el;

import javax.servlet.jsp.JspException;

public class ELRadioTag extends ELCheckableHandlerTag {
	private static final long serialVersionUID = 4538648650317562982L;

	public int doStartTag() throws JspException {
		setType("radio");
		return super.doStartTag();
	}
}
