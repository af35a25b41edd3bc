/*
 * Writes the URL of the page after the container's current one, keeping the other request
 * parameters; it does not check that such a page exists.
 */
package com.belvotix.mvc.taglib.list;

import com.belvotix.mvc.list.ListContainer;
import com.belvotix.mvc.taglib.TagUtils;

import javax.servlet.jsp.JspException;

public class NextLinkTag extends ChildListBaseTag {
    private static final long serialVersionUID = 3625555339942612305L;

    public int doStartTag() throws JspException {
        ListContainer lc = getListContainer();
        TagUtils.write(pageContext, getURL(lc.getPage() + 1));
        return SKIP_BODY;
    }
}
