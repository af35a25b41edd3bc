/*
 * Renders a radio input, lets its body run, writes any captured label after the input in doEndTag,
 * and releases its state. The value comes from the value attribute or else from the bean property,
 * with no default. Checked state comes from the single request parameter compared without case,
 * otherwise from checkValue, otherwise from the truth of the checkBean property.
 */
package com.belvotix.mvc.taglib.html;

import com.belvotix.mvc.taglib.TagUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

public class RadioTag extends BaseInputHandlerTag {
    private static final long serialVersionUID = 8634907749061575040L;

    public int doStartTag() throws JspException {
        TagUtils.write(pageContext, renderInputElement());
        return BodyTag.EVAL_BODY_INCLUDE;
    }

    public int doAfterBody() throws JspException {
        if (bodyContent != null) {
            String labelText = bodyContent.getString().trim();
            if (labelText.length() > 0) {
                text = labelText;
            }
        }
        return Tag.SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        if (text != null) {
            TagUtils.write(pageContext, text);
        }
        release();
        return BodyTag.EVAL_PAGE; // 继续处理接下来的JSP页面.
    }

    protected String renderInputElement() throws JspException {
        StringBuffer results = new StringBuffer("<input type=\"radio\"");
        if (this.value == null && bean != null && property != null) {
            Object oVal = TagUtils.lookup(pageContext, bean, property);
            if (oVal != null) {
                setValue(oVal.toString());
                // The field keeps the raw text for comparison, while the map holds the escaped
                // text.
                attrMap.put("value", TagUtils.filter(value));
            }
        }
        String val = pageContext.getRequest().getParameter(name);
        if (val != null) {
            // getParameter gives the first submitted value; color=Red checks the radio whose value
            // is "red". If value is null, equalsIgnoreCase returns false and the radio is
            // unchecked.
            setChecked(val.equalsIgnoreCase(value));
        }
        else if (checkValue != null) {
            setChecked(checkValue.equalsIgnoreCase(value));
        }
        else if (checkBean != null && checkProperty != null) {
            Object oVal = TagUtils.lookup(pageContext, checkBean, checkProperty);
            if (oVal != null) {
                // The result does not depend on this radio's value, so every radio sharing
                // checkBean and checkProperty gets the same checked state.
                setChecked(string2boolean(oVal.toString()));
            }
        }
        results.append(TagUtils.getAttributes(attrMap));
        results.append(">");
        return results.toString();
    }

    // true/yes/on(不区分大小写)视为选中
    protected boolean string2boolean(String bVal) {
        return bVal.equalsIgnoreCase("true") || bVal.equalsIgnoreCase("yes") || bVal.equalsIgnoreCase("on");
    }
}
