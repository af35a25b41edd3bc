package com.belvotix.mvc.taglib.html;

import com.belvotix.mvc.taglib.TagUtils;

import javax.servlet.jsp.JspException;

/**
 * <code>&lt;textarea&gt;</code>标签提供了一个简单易用的实现多行文本输入
 * 元素的标示方法。这个标签的<code>body</code>将被作为所显示的文本内容，将会
 * 被显示在页面上。在拥有非用户填写的字符串值时，该内容会被重写。
 */
public class TextareaTag extends BaseInputHandlerTag {
	private static final long serialVersionUID = -7309560004404245324L;
	
	/**
	 * 渲染一个输入对象标签
	 * 
	 * @return int 一个正常的状态码，负责jsp计算task标签的body
	 * 
	 * @throws JspException 如果发生意外
	 */
	public int doStartTag() throws JspException{
		//输出标记主体到此输出打开标签
		TagUtils.write(pageContext, renderTextareaElement());
		// The opening tag is written before the body runs; the body is buffered so that
		// doAfterBody can take the submitted value, the body or the bean property instead.
		return EVAL_BODY_BUFFERED;
	}
	
	/**
	 * 载入此输出内的主body及此此数值里
	 */
	public int doAfterBody() throws JspException{
		if(bodyContent != null){
			
			// 查看此值是否已从请求中获取
	        String paramValue = pageContext.getRequest().getParameter(name);
			// A submitted request parameter wins over both the tag body and the bean property, so
			// a redisplayed form keeps what the user typed.
			if(paramValue != null){
				text = paramValue;
			}else{
				// 获取此body值(比如,在<textarea>标记的body间的所有字符)
				String bodyValue = bodyContent.getString().trim();
	            // An all-whitespace body counts as empty after trim and falls through to the bean
	            // lookup.
	            if (bodyValue.length() > 0){
	            	text = bodyValue;
	            }else if (bean != null && property != null){
	            	// 如果此body值为null且特性及对象已声明,则使用此对象值(为null时不输出)
	            	Object beanValue = TagUtils.lookup(pageContext, bean, property);
	            	if (beanValue != null){
	            		text = beanValue.toString();
	            	}
	            }
			}
		}
		return SKIP_BODY;
	}
	
	/**
	 * 该方法一般都会保存text的值的。但是标记技术标志和body之间的化
	 * 可能产生一些问题,需要用户处于谨慎才能使用。
	 */
	public int doEndTag() throws JspException{
		
		// When no source gave a value, only the closing tag is written, leaving just the body
		// output between the tags.
		if(text != null){
			//计算此正文，转义后写出来
			TagUtils.write(pageContext, TagUtils.filter(text));
		}
		//输出闭标记到在此输出。
		TagUtils.write(pageContext, "</textarea>");
		// a pooled handler must not carry this text into its next use
		release();
		
		// 继续执行文件的其余部分 
        return EVAL_PAGE;
	}
	
	/**
	 * 渲染一个<code>&lt;textarea&gt;</code>元素
	 */
	protected String renderTextareaElement(){
		// Attributes come only from attrMap, so a value set outside it never reaches the opening
		// tag.
		StringBuffer results = new StringBuffer("<textarea");
		results.append(TagUtils.getAttributes(attrMap));
		results.append(">");
		return results.toString();
	}
}
