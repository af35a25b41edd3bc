/*
 * Writes a textarea in three steps: the opening tag with attributes at start, the content chosen
 * in doAfterBody, and at end the filtered text followed by the closing tag. A submitted request
 * parameter named by name wins over the body, and a non-blank body wins over the text attribute.
 * With none of them, the element is empty.
 */
package com.belvotix.mvc.taglib.html.el;

import com.belvotix.mvc.taglib.TagUtils;

import javax.servlet.jsp.JspException;

public class ELTextareaTag extends ELInputHandlerTag {

	private static final long serialVersionUID = 6593272543554700785L;

	public int doStartTag() throws JspException {
		TagUtils.write(pageContext, renderTextareaElement());
		// buffered, so that doAfterBody gets the body to choose from
		return EVAL_BODY_BUFFERED;
	}

	public int doAfterBody() throws JspException {
		if (bodyContent != null) {
			String str = pageContext.getRequest().getParameter(name);
			if (str != null) {
				text = str;
			} else {
				str = bodyContent.getString().trim();
				if (str.length() > 0) {
					text = str;
				}
			}
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		if (text != null) {
			text = TagUtils.filter(text);
			TagUtils.write(pageContext, text);
		}
		TagUtils.write(pageContext, "</textarea>");
		release();
		return EVAL_PAGE;
	}

	protected String renderTextareaElement() {
		StringBuffer results = new StringBuffer("<textarea");
		results.append(TagUtils.getAttributes(attrMap));
		results.append(">");
		return results.toString();
	}

}
