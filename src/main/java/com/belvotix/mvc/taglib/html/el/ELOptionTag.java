/*
 * Adds one option to the enclosing select at the end of the tag, using the trimmed body as the
 * label when it is not blank. An empty value falls back to the label, so a body of Red with no
 * value gives value and label Red. selected makes this value the select's chosen option.
 */
package com.belvotix.mvc.taglib.html.el;

import javax.servlet.jsp.JspException;

public class ELOptionTag extends ELInputHandlerTag {

	private static final long serialVersionUID = -8068217110905463685L;

	public int doStartTag() throws JspException {
		return EVAL_BODY_BUFFERED;
	}

	public int doAfterBody() throws JspException {
		if (bodyContent != null) {
			String str = bodyContent.getString().trim();
			if (str.length() > 0) {
				label = str;
			}
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		ELSelectTag select = (ELSelectTag) findAncestorWithClass(this,
				ELSelectTag.class);
		if (select == null) {
			throw new JspException(
					"&lt;html:option/&gt; tag must be nested in tag &lt;html:select/&gt;");
		}
		if (value == null || value.length() == 0) {
			value = label;
		}
		select.addOptions(value, label);
		if (selected) {
			// Runs after the select's doStartTag, so it replaces the select's value attribute; a
			// request parameter still wins when rendering.
			select.setSelectedOption(value);
		}
		release();
		return EVAL_PAGE;
	}

}
