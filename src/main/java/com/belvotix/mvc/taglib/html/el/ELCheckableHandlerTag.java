/*
 * Renders a checkable input element for the EL tags and then writes an optional label after it.
 * The start tag writes the whole element and skips the body. The checked state comes from the
 * request parameters when any are sent under the tag's name; otherwise it is left as set. The end
 * tag writes the label and resets the handler.
 */
package com.belvotix.mvc.taglib.html.el;

import com.belvotix.mvc.taglib.TagUtils;

import java.util.Arrays;

import javax.servlet.jsp.JspException;

/**
 * <p>实现<code>&lt;input type="checkbox"&gt;</code>元素的渲染支持，该类在
 * com.belvotix.mvc.taglib.html.el包范围使用。</p>
 * @see ELCheckboxTag
 */
public abstract class ELCheckableHandlerTag extends ELInputHandlerTag {
	
	/**
	 * 渲染该标签的起示部分，并提交对子标签任何进一步地处理。
	 * 
	 * @exception JspException 如果发生JSP异常
	 */
	public int doStartTag() throws JspException {
		TagUtils.write(pageContext, renderInputElement());
		return SKIP_BODY;
	}
	
	/**
	 * 结束处理该标签，总是返回EVAL_PAGE
	 * 
	 * @exception JspException if a JSP exception has occurred
	 */
	public int doEndTag() throws JspException {
		// The label goes out after the input element, passed through TagUtils.filter first.
		if(label != null){
			label = TagUtils.filter(label);
			TagUtils.write(pageContext, label);
		}
		
		release();
		return EVAL_PAGE;
	}
	
	/**
	 * 渲染一个<code>&lt;input type="checkbox"&gt;</code>元素.
	 */
	protected String renderInputElement(){
		StringBuffer results = new StringBuffer("<input");
		
		// A checkbox with no value attribute gets "on", so it can be compared with the submitted
		// values below.
		if(value == null){
			setValue("on");
		}
		
        String[] valArray = pageContext.getRequest().getParameterValues(name);
        // When the request has no values under this name, checked stays whatever the page set. For
        // name=a&name=b with value "b", checked becomes true.
        if (valArray != null) {
            // 请求参数值的顺序不定，逐个比较是否包含当前value
            setChecked(Arrays.asList(valArray).contains(value));
        }
        
        results.append(TagUtils.getAttributes(attrMap));
        results.append(">");

        return (results.toString());
	}
}
