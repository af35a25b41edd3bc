/*
 * Renders its body only when the ListContainer, taken from the enclosing define tag or the one
 * named, reports no results at all.
 */
package com.belvotix.mvc.taglib.list;

import com.belvotix.mvc.list.ListContainer;

import javax.servlet.jsp.JspException;

public class HasNoResultsTag extends ChildListBaseTag {
    private static final long serialVersionUID = -5488214204031447542L;

    public int doStartTag() throws JspException {
        ListContainer lc = getListContainer();

        if (!lc.hasResults())
            return EVAL_BODY_INCLUDE;
        else
            return SKIP_BODY;
    }
}
