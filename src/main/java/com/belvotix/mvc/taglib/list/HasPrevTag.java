/*
 * Renders its body only when the ListContainer, taken from the enclosing define tag or the one
 * named, reports a preceding page.
 */
package com.belvotix.mvc.taglib.list;

import com.belvotix.mvc.list.ListContainer;

import javax.servlet.jsp.JspException;

public class HasPrevTag extends ChildListBaseTag {
    private static final long serialVersionUID = 1824312998320316186L;

    public int doStartTag() throws JspException {
        ListContainer lc = getListContainer();

        if (lc.hasPrev())
            return EVAL_BODY_INCLUDE;
        else
            return SKIP_BODY;
    }
}
