package com.belvotix.mvc.taglib.html;

import javax.servlet.jsp.JspException;

/**
 * Text input: sets the type to "text" before the base renders it, and releases all state in
 * doEndTag before continuing the page.
 */
public class TextTag extends BaseFieldHandlerTag {
    private static final long serialVersionUID = -4579164833658302064L;

    public int doStartTag() throws JspException {
        setType("text");
        return super.doStartTag();
    }

    public int doEndTag() throws JspException {
        release();
        return super.doEndTag();
    }
}
