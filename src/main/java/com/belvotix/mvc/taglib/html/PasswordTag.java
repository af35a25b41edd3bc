package com.belvotix.mvc.taglib.html;

import javax.servlet.jsp.JspException;

/**
 * Password input: sets the type to "password", which makes the base skip filling in a value, and
 * releases all state in doEndTag.
 */
public class PasswordTag extends BaseFieldHandlerTag {
    private static final long serialVersionUID = 5667308771626479540L;

    public int doStartTag() throws JspException {
        setType("password");
        return super.doStartTag();
    }

    public int doEndTag() throws JspException {
        release();
        return super.doEndTag();
    }
}
