/*
 * Prints the request attribute named by name, or by Globals.ERROR_KEY when no name is set (the key
 * TagUtils.saveError writes to), using its toString. Prints nothing when the attribute is absent,
 * and skips the body.
 */
package com.belvotix.mvc.taglib.html;

import com.belvotix.mvc.taglib.Globals;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class ErrorTag extends TagSupport {
    private static final long serialVersionUID = 5077981378415161453L;
    protected String name = null;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int doStartTag() throws JspException {
        if (name == null) {
            // The default is stored in the field, so it stays until release resets it.
            name = Globals.ERROR_KEY;
        }
        try {
            Object oValue = pageContext.getRequest().getAttribute(name);
            if (oValue != null) {
                pageContext.getOut().print(oValue.toString());
            }
        } catch (Throwable e) {
            // Any failure while reading or printing becomes a JspException.
            throw new JspException("write.io.error");
        }
        return Tag.SKIP_BODY;
    }

    public void release() {
        super.release();
        name = null;
    }
}
