/*
 * Base tag for single-line input fields that renders a complete input element in doStartTag and
 * skips the body. For any type other than password, submit or reset, a request parameter under the
 * tag's name takes the value's place; failing that, the value attribute is used. Either value goes
 * through formatValue before it is set.
 */
package com.belvotix.mvc.taglib.html.el;

import com.belvotix.mvc.taglib.TagUtils;

import javax.servlet.jsp.JspException;

/**
 * <p>实现<code>&lt;input type="hidden"&gt;</code>、<code>&lt;input type="password"&gt;</code>和
 * <code>&lt;input type="text"&gt;</code>类型元素的渲染支持</p>
 * 
 * @see ELInputHandlerTag
 */
public abstract class ELFieldHandlerTag extends ELInputHandlerTag {
	
	/**
	 * 渲染此标签的起示部分，并提交对子标签任何进一步处理。
	 * 
	 * @exception JspException 如果发生JSP异常
	 */
	public int doStartTag() throws JspException{
		//输出此标签结果
		TagUtils.write(pageContext, renderInputElement());
		
		//跳过标签的主体内容 
        return SKIP_BODY;
	}
	
	/**
	 * 结束处理此标签，号的话
	 * 
	 * @throws JspException 如果JSP异常的发生
	 */
	public int doEndTag() throws JspException{
		// Every field is reset once the element has been written.
		release();
		return EVAL_PAGE;
	}
	
	/**
	 * 渲染一个<code>&lt;input&gt;</code>元素，可以是HIDDEN、PASSWORD
	 * 或TEXT类型的。
	 */
	protected String renderInputElement(){
		StringBuffer results = new StringBuffer("<input");
		
		//password、submit和reset类型之外的元素，优先使用请求参数值，
		//否则使用value属性，两者都经过转义后设置
		if(!type.equalsIgnoreCase("password") && !type.equalsIgnoreCase("submit") && !type.equalsIgnoreCase("reset")){
			// A submitted value wins over the page's value attribute. With name=x, a request of
			// x=a and value "c" renders "a".
			String val = pageContext.getRequest().getParameter(name);
			if (val != null){
                setValue(formatValue(val));
            }else{
                // With no parameter and no value attribute, the value is left unset.
                if (value != null){
                    setValue(formatValue(value));
                }
            }
		}
		
		results.append(TagUtils.getAttributes(attrMap));
		results.append(">");
		
		return (results.toString());
	}
	
	/**
	 * 格式化对象值，对value属性设置化，需要的话
	 * 怎样他是可见的。
	 * 
	 * @param obj 被格式化的对象
	 */
	protected String formatValue(Object obj){
		// Null becomes an empty string; anything else is converted with toString and passed
		// through TagUtils.filter.
		if(obj == null){
			return "";
		}
		return (TagUtils.filter(obj.toString()));
	}
}
