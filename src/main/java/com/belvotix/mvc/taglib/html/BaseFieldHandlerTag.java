/*
 * Base for single-line input tags: doStartTag writes one input element built from attrMap and
 * skips the body. The value is chosen in this order: the request parameter with the tag's name,
 * then the bean property, then the value attribute, each HTML-escaped. For password fields none is
 * prefilled.
 */
package com.belvotix.mvc.taglib.html;

import com.belvotix.mvc.taglib.TagUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;

public abstract class BaseFieldHandlerTag extends BaseInputHandlerTag {
    protected String prefix_element = null;

    protected String suffix_element = null;

    public int doStartTag() throws JspException {
        TagUtils.write(pageContext, renderInputElement());
        return BodyTag.SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        return BodyTag.EVAL_PAGE;
    }

    protected String renderInputElement() throws JspException {
        StringBuffer results = new StringBuffer("<input");
        // type must already be non-null; the subclasses call setType in doStartTag before this
        // method runs.
        if (!type.equalsIgnoreCase("password")) {
            String val = pageContext.getRequest().getParameter(name);
            if (val != null) {
                // Request data wins so that a redisplayed form shows what the user submitted.
                setValue(formatValue(val));
            }
            else if (bean != null && property != null) {
                Object oVal = TagUtils.lookup(pageContext, bean, property);
                if (oVal != null) {
                    setValue(formatValue(oVal));
                }
            }
            else if (value != null) {
                // Replaces the raw value that setValue put into attrMap earlier with its escaped
                // form.
                setValue(formatValue(value));
            }
        }

        results.append(TagUtils.getAttributes(attrMap));
        results.append(">");
        return results.toString();
    }

    /**
     * A null value becomes an empty string; anything else is escaped with
     * CodecHelper.escapeHTMLTags.
     */
    protected String formatValue(Object value) {
        if (value == null)
            return "";
        else
            return TagUtils.filter(value.toString());
    }
}
