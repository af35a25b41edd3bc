/*
 * Writes a tr start tag whose class and style alternate between the 1 and 2 attributes on
 * successive rows, tracking the parity in a page-scope attribute, and closes the row in doEndTag.
 */
package com.belvotix.mvc.taglib.list;

import com.belvotix.mvc.taglib.TagUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Simple tag that rotates 2 <tr> tags, one for odd and one
 * for even rows. Parameters for style/styleClass can optionally be
 * passed.
 *
 */
public class RowTag extends TagSupport {
    private static final long serialVersionUID = -4551301773632470835L;

    /**
     * Page-context key shared by every RowTag instance, so the alternation carries over between
     * rows and also between tables on one page.
     */
    private static String ODD_KEY = "com.belvotix.mvc.taglib.list.odd";

    private String style1;
    private String styleClass1;
    private String style2;
    private String styleClass2;

    public void setStyle1(String style1) {
        this.style1 = style1;
    }

    public void setStyleClass1(String styleClass1) {
        this.styleClass1 = styleClass1;
    }

    public void setStyle2(String style2) {
        this.style2 = style2;
    }

    public void setStyleClass2(String styleClass2) {
        this.styleClass2 = styleClass2;
    }

    public int doStartTag() throws JspException {
        // The first row on a page finds no attribute and counts as odd; the flag is flipped before
        // rendering, so three rows come out odd, even, odd.
        Boolean isOdd = (Boolean) pageContext.getAttribute(ODD_KEY);

        if (isOdd == null)
            isOdd = Boolean.TRUE;

        pageContext.setAttribute(ODD_KEY, !isOdd);

        TagUtils.write(pageContext, renderRowStart(isOdd.booleanValue()));
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        TagUtils.write(pageContext, "</tr>");
        return EVAL_PAGE;
    }

    /**
     * Odd rows take styleClass1 and style1, and even rows take the 2 pair; each attribute is left
     * out when its value is null, so a bare <tr> can result.
     */
    protected String renderRowStart(boolean isOdd) {
        StringBuffer sb = new StringBuffer("<tr");

        if (isOdd) {
            if (styleClass1 != null)
                sb.append(" class=\"").append(styleClass1).append("\"");

            if (style1 != null)
                sb.append(" style=\"").append(style1).append("\"");
        }
        else {
            if (styleClass2 != null)
                sb.append(" class=\"").append(styleClass2).append("\"");

            if (style2 != null)
                sb.append(" style=\"").append(style2).append("\"");
        }

        sb.append(">");

        return sb.toString();
    }
}
