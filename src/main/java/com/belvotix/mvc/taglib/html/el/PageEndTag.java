/*
 * Stops page processing at this tag: returning SKIP_PAGE keeps the container from evaluating the
 * rest of the JSP page.
 */
package com.belvotix.mvc.taglib.html.el;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class PageEndTag extends TagSupport {

	private static final long serialVersionUID = -5162535390721511733L;

	public int doEndTag() throws JspException {
		return SKIP_PAGE;
	}
}
