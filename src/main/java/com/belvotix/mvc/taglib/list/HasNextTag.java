/*
 * Renders its body only when the ListContainer, taken from the enclosing define tag or the one
 * named, reports a following page.
 */
package com.belvotix.mvc.taglib.list;

import com.belvotix.mvc.list.ListContainer;

import javax.servlet.jsp.JspException;

public class HasNextTag extends ChildListBaseTag {
    private static final long serialVersionUID = 4450389083807407551L;

    public int doStartTag() throws JspException {
        ListContainer lc = getListContainer();

        if (lc.hasNext())
            return EVAL_BODY_INCLUDE;
        else
            return SKIP_BODY;
    }
}
