/*
 * Hidden input: sets the type to "hidden" before the base renders it, and releases all state in
 * doEndTag before continuing the page.
 */
package com.belvotix.mvc.taglib.html;

import javax.servlet.jsp.JspException;

public class HiddenTag extends BaseFieldHandlerTag {
    private static final long serialVersionUID = -1122772519458718645L;

    public int doStartTag() throws JspException {
        setType("hidden");
        return super.doStartTag();
    }

    public int doEndTag() throws JspException {
        release();
        return super.doEndTag();
    }
}
