/*
 * Writes a script block that loads the src script, then sets the innerHTML of the element given by
 * bar to what showPages returns for the page count, the current page and a base link.
 */
package com.belvotix.mvc.taglib.list;

import com.belvotix.mvc.list.ListContainer;
import com.belvotix.mvc.taglib.TagUtils;

import javax.servlet.jsp.JspException;

public class PageNavBarTag extends ChildListBaseTag {
    private static final long serialVersionUID = -1443675411357134242L;
    private String src;
    private String bar;

    public void setSrc(String src) {
        this.src = src;
    }

    public void setBar(String bar) {
        this.bar = bar;
    }

    public int doStartTag() throws JspException {
        ListContainer lc = getListContainer();

        String url = getURL(1);
        // Drops the trailing 1 so the link ends at the page key's equals sign, leaving the script
        // to append a number: "/list?q=a&page=1" becomes "/list?q=a&page=".
        url = url.substring(0, url.length() - 1);

        StringBuffer jscript = new StringBuffer();
        // The inline block below calls showPages, so that function has to come from this script or
        // from elsewhere on the page.
        jscript.append("<script language=\"javascript\" src=\"").append(src).append("\"></script>\n");
        jscript.append("<script language=javascript>\n");
        jscript.append("var g_totalPage = ").append(lc.getPageCount()).append(";\n");
        jscript.append("var g_currentPage = ").append(lc.getPage()).append(";\n");
        jscript.append("var g_urlPage = \"").append(url).append("\";\n");
        // bar is written out as raw script, so it must be an expression that evaluates to the
        // target element.
        jscript.append("g_objPage = ").append(bar).append(";\n");
        jscript.append("g_objPage.innerHTML = showPages(g_currentPage, g_totalPage, g_urlPage);\n");
        jscript.append("</script>\n");

        TagUtils.write(pageContext, jscript.toString());

        return SKIP_BODY;
    }

    public void release() {
        super.release();
        bar = null;
        src = null;
    }
}
