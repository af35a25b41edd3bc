/*
 * Renders a checkbox input, lets its body run, writes any captured label text after the input in
 * doEndTag, and then releases its state. The value comes from the value attribute, otherwise from
 * the bean property, otherwise "on". Checked state comes from the submitted request values when
 * present, otherwise from checkValue, otherwise from the truth of the checkBean property. When
 * none of these applies, the checked attribute from the tag stays.
 */
package com.belvotix.mvc.taglib.html;

import com.belvotix.mvc.taglib.TagUtils;

import java.util.Arrays;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

public class CheckboxTag extends BaseInputHandlerTag {
    private static final long serialVersionUID = 2893225131816973859L;

    public int doStartTag() throws JspException {
        TagUtils.write(pageContext, renderInputElement());
        // The body is included directly in the page output.
        return BodyTag.EVAL_BODY_INCLUDE;
    }

    public int doAfterBody() throws JspException {
        // bodyContent is non-null only when the container buffered the body; only non-blank text
        // becomes the label.
        if (bodyContent != null) {
            String labelText = bodyContent.getString().trim();
            if (labelText.length() > 0) {
                text = labelText;
            }
        }
        // The body is evaluated once.
        return Tag.SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        if (text != null) {
            TagUtils.write(pageContext, text);
        }
        // Clears the fields and attrMap so a reused instance does not carry this checkbox's state.
        release();
        return BodyTag.EVAL_PAGE; // 继续处理接下来的JSP页面.
    }

    protected String renderInputElement() throws JspException {
        StringBuffer results = new StringBuffer("<input type=\"checkbox\"");
        if (this.value == null && bean != null && property != null) {
            Object oVal = TagUtils.lookup(pageContext, bean, property);
            if (oVal != null) {
                setValue(oVal.toString());
                // value keeps the raw text used in the comparisons below, while the rendered
                // attribute gets the escaped text.
                attrMap.put("value", TagUtils.filter(value));
            }
        }
        if (this.value == null) {
            setValue("on");
        }
        // Matching is exact and case-sensitive against any submitted value: with x=a&x=b and value
        // "b" the box is checked, but "B" is not.
        String[] valArray = pageContext.getRequest().getParameterValues(name);
        if (valArray != null) {
            setChecked(Arrays.asList(valArray).contains(value));
        }
        else if (checkValue != null) {
            // Here case is ignored: checkValue "ON" matches the default value "on".
            setChecked(checkValue.equalsIgnoreCase(value));
        }
        else if (checkBean != null && checkProperty != null) {
            Object oVal = TagUtils.lookup(pageContext, checkBean, checkProperty);
            if (oVal != null) {
                // Any other property text, for example "1", leaves the box unchecked.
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
