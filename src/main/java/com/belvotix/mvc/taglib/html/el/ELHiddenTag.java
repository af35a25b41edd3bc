package com.belvotix.mvc.taglib.html.el;

import javax.servlet.jsp.JspException;

/**
 * <code>&lt;input type="hidden"&gt;</code>标签
 * 
 * @see ELFieldHandlerTag
 */
public class ELHiddenTag extends ELFieldHandlerTag {
	private static final long serialVersionUID = -7320414914530782870L;

	/**
	 * 渲染此标签的起示部分，并提交对子标签任何进一步地处理。
	 * 
	 * @exception JspException if a JSP exception has occurred
	 */
	public int doStartTag() throws JspException{
		// Setting hidden before delegating means renderInputElement takes the request-parameter
		// branch, so a submitted value replaces the declared one.
		setType("hidden");
		return super.doStartTag();
	}
}
