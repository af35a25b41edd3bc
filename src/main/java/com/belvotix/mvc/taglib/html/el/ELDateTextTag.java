/*
 * Renders a text input whose value is a formatted date. It uses the given datetime, or else a day
 * offset from DateHelper.nextDays, and the format defaults to yyyy-MM-dd. The value is fixed in
 * doStartTag before the inherited rendering runs. release returns every field to its initial
 * default.
 */
package com.belvotix.mvc.taglib.html.el;

import com.belvotix.helper.DateHelper;
import com.belvotix.mvc.taglib.EvalHelper;

import javax.servlet.jsp.JspException;

/**
 * <code>&lt;input type="text"&gt;</code>
 * 当发现打包yyyy-MM-dd类型的数值有所帮助 
 */
public class ELDateTextTag extends ELTextTag {
	private static final long serialVersionUID = 4561130999903549714L;

	/**
	 * Null means no explicit date was given, which sends doStartTag to the diff branch.
	 */
	private java.util.Date datetime = null;
	private String format = "yyyy-MM-dd";
	private int diff = 0;
	
	/**
	 * 把标记参数'datetime'值复制给此对象的datetime属性
	 * 
	 * @param datetime 获取此对象datetime属性
	 */
	public void setDatetime(java.util.Date datetime){
		this.datetime = datetime;
	}
	
	/**
	 * 设置一个datetime表达数值基于参数'datetime',设置此表达结果
	 * datetime属性值
	 * 
	 * @param datetimeExpr 声明获取此datetime属性的表达数值
	 * @throws JspException 如果发生异常
	 */
	public void setDatetimeExpr(String datetimeExpr) throws JspException{
		if(datetimeExpr != null){
			// Casts a non-null result straight to Date. A result of any other type throws
			// ClassCastException, and a null result leaves datetime unchanged.
			Object o = EvalHelper.eval("datetime", datetimeExpr, this, pageContext);
			if(o != null){
				setDatetime((java.util.Date)o);
			}
		}
	}
	
	/**
	 * 设置日期格式化字符串
	 * 
	 * @param format 格式化字符串
	 */
	public void setFormat(String format){
		this.format = format;
	}
	
	/**
	 * 设置时间差值
	 * 
	 * @param diff 相对今天的天数差
	 */
	public void setDiff(int diff){
		this.diff = diff;
	}
	
	public int doStartTag() throws JspException{
		String s = null;
		// An explicit datetime wins over diff. diff is read only when no date was set.
		if(datetime == null){
			s = DateHelper.format(DateHelper.nextDays(this.diff), this.format);
		}else{
			s = DateHelper.format(this.datetime, this.format);
		}
		// The formatted string replaces any value attribute the page gave.
		setValue(s);
		return super.doStartTag();
	}
	
	public int doEndTag() throws JspException{
		// The fields are reset before the inherited end tag runs.
		this.release();
		return super.doEndTag();
	}
	
	public void release(){
		super.release();
		this.datetime = null;
		// These match the field initializers, so a reused handler behaves like a new one.
		this.format = "yyyy-MM-dd";
		this.diff = 0;
	}
}
