/*
 * Prints the request attribute stored under name, or under Globals.ERROR_KEY when no name is
 * given. Nothing is written when the attribute is absent.
 */
package com.belvotix.mvc.taglib.html.el;

import com.belvotix.mvc.taglib.Globals;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ErrorTag extends TagSupport {

	private static final long serialVersionUID = -3383433577077476734L;

	protected String name = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int doStartTag() throws JspException {
		if (name == null) {
			// Written back into the field, so the default stays until release.
			name = Globals.ERROR_KEY;
		}
		try {
			Object oValue = pageContext.getRequest().getAttribute(name);
			if (oValue != null) {
				pageContext.getOut().print(oValue.toString());
			}
		} catch (Throwable t) {
			throw new JspException("write.io.error");
		}
		return SKIP_BODY;
	}

	public void release() {
		super.release();
		name = null;
	}
}
