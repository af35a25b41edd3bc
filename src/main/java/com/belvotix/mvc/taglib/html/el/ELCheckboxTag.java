/*
 * Renders a checkbox input by fixing the type and then reusing the inherited checkable rendering.
 */
package com.belvotix.mvc.taglib.html.el;

import javax.servlet.jsp.JspException;

/**
 * <p>实现<code>&lt;input type="checkbox"&gt;</code>元素的渲染支持，该类在
 * com.belvotix.mvc.taglib.html.el包范围使用。</p>
 * 
 * @see ELCheckableHandlerTag
 */
public class ELCheckboxTag extends ELCheckableHandlerTag {
	private static final long serialVersionUID = 2964665418800148670L;

	/**
	 * 渲染该标签的起示部分，并提交对子标签任何进一步地处理。
	 * 
	 * @exception JspException 如果发生JSP异常
	 */
	public int doStartTag() throws JspException{
		// This runs after the page's attribute setters, so any type given there is overwritten.
		setType("checkbox");
		return super.doStartTag();
	}
}
