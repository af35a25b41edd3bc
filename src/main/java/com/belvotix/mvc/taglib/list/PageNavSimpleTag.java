/*
 * Writes an anchor for the first, previous, next or last page as chosen by nav, then the label;
 * the tag body follows, and doEndTag closes the anchor.
 */
package com.belvotix.mvc.taglib.list;

import com.belvotix.mvc.list.ListContainer;
import com.belvotix.mvc.taglib.TagUtils;

import javax.servlet.jsp.JspException;

public class PageNavSimpleTag extends ChildListBaseTag {
    private static final long serialVersionUID = -8084493148792574105L;
    private String nav;
    private String label;

    public void setNav(String nav) {
        this.nav = nav;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int doStartTag() throws JspException {
        ListContainer lc = getListContainer();
        // Zero means there is no target page, which makes the anchor below a bare one without an
        // href.
        int page = 0;
        if (nav.equals("first")) {
            // For example, on page 1 of 5, first and prev get no link, next links to page 2 and
            // last links to page 5.
            if (lc.hasResults() && lc.getPage() != 1)
                page = 1;
        }
        else if (nav.equals("prev")) {
            if (lc.hasPrev())
                page = lc.getPage() - 1;
        }
        else if (nav.equals("next")) {
            if (lc.hasNext())
                page = lc.getPage() + 1;
        }
        else if (nav.equals("last")) {
            if (lc.hasResults() && lc.getPage() != lc.getPageCount())
                page = lc.getPageCount();
        }
        else
            throw new JspException("nav = " + nav + " is not support.");

        String text;
        if (page > 0) {
            text = "<a href=\"" + getURL(page) + "\">";
        }
        else {
            text = "<a>";
        }

        TagUtils.write(pageContext, text);
        if (label != null)
            TagUtils.write(pageContext, label);

        return EVAL_BODY_INCLUDE;
    }

    /**
     * Closes the anchor opened in doStartTag, so the label and the body both fall inside it.
     */
    public int doEndTag() throws JspException {
        TagUtils.write(pageContext, "</a>");
        return EVAL_PAGE;
    }

    public void release() {
        super.release();
        label = null;
        nav = null;
    }
}
