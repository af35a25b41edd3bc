/*
 * Base tag that collects HTML event-handler attributes into attrMap for a subclass to render. Each
 * event has a plain setter and an Expr setter. The plain setter stores the literal value and puts
 * it into attrMap under the event name. The Expr setter evaluates its expression with
 * EvalHelper.evalString and passes a non-null result to the matching plain setter. release clears
 * attrMap and nulls every field, so a pooled handler carries nothing into its next use.
 */
package com.belvotix.mvc.taglib.html.el;

import com.belvotix.mvc.taglib.EvalHelper;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 处理标准的html事件句柄属性。
 *
 */
public abstract class ELEventHandlerTag extends BodyTagSupport {
	/**
	 * 这些名/值对的属性map包括渲染此html元素的属性。
	 */
    protected Map attrMap = new HashMap(10);
    
    /** 声明句柄属性 */
	protected String onclick = null;
	/**
	 * Each of these fields mirrors the attrMap entry of the same name. Rendering reads attrMap,
	 * not these fields.
	 */
	protected String ondblclick = null;
	protected String onmouseover = null;
	protected String onmouseout = null;
	protected String onmousemove = null;
	protected String onmousedown = null;
	protected String onmouseup = null;
	protected String onkeydown = null;
	protected String onkeyup = null;
	protected String onkeypress = null;
	protected String onselect = null;
	protected String onchange = null;
	protected String onblur = null;
	protected String onfocus = null;
	
	/** 表达句柄属性 */
	protected String onclickExpr = null;
	/**
	 * These hold the raw expression text. Their values reach attrMap only through the plain
	 * setters.
	 */
	protected String ondblclickExpr = null;
	protected String onmouseoverExpr = null;
	protected String onmouseoutExpr = null;
	protected String onmousemoveExpr = null;
	protected String onmousedownExpr = null;
	protected String onmouseupExpr = null;
	protected String onkeydownExpr = null;
	protected String onkeyupExpr = null; 
	protected String onkeypressExpr = null;
	protected String onselectExpr = null;
	protected String onchangeExpr = null;
	
	protected String onblurExpr = null;
	protected String onfocusExpr = null;
	
	
	/** 声明句柄属性的设置方法 */
	
	public void setOnclick(String onclick){
		// The field is always overwritten, but attrMap changes only for a non-null value. A null
		// argument leaves any earlier onclick entry in the map.
		this.onclick = onclick;
		// Skipping null keeps attrMap free of null values for TagUtils.getAttributes to write out.
		if(onclick != null){
			attrMap.put("onclick", onclick);
		}
	}
	
	/**
	 * Same pattern as setOnclick: the field is always set, and attrMap gets the value only when it
	 * is non-null.
	 */
	public void setOndblclick(String ondblclick){
		this.ondblclick = ondblclick;
		if(ondblclick != null){
			attrMap.put("ondblclick", ondblclick);
		}
	}
	
	public void setOnmouseover(String onmouseover){
		this.onmouseover = onmouseover;
		if(onmouseover != null){
			attrMap.put("onmouseover", onmouseover);
		}
	}
	
	public void setOnmouseout(String onmouseout){
		this.onmouseout = onmouseout;
		if(onmouseout != null){
			attrMap.put("onmouseout", onmouseout);
		}
	}
	
	public void setOnmousemove(String onmousemove){
		this.onmousemove = onmousemove;
		if(onmousemove != null){
			attrMap.put("onmousemove", onmousemove);
		}
	}
	
	public void setOnmousedown(String onmousedown){
		this.onmousedown = onmousedown;
		if(onmousedown != null){
			attrMap.put("onmousedown", onmousedown);
		}
	}
	
	public void setOnmouseup(String onmouseup){
		this.onmouseup = onmouseup;
		if(onmouseup != null){
			attrMap.put("onmouseup", onmouseup);
		}
	}
	
	public void setOnkeydown(String onkeydown){
		this.onkeydown = onkeydown;
		if(onkeydown != null){
			attrMap.put("onkeydown", onkeydown);
		}
	}
	
	public void setOnkeyup(String onkeyup){
		this.onkeyup = onkeyup;
		if(onkeyup != null){
			attrMap.put("onkeyup", onkeyup);
		}
	}
	
	public void setOnkeypress(String onkeypress){
		this.onkeypress = onkeypress;
		if(onkeypress != null){
			attrMap.put("onkeypress", onkeypress);
		}
	}
	
	public void setOnselect(String onselect){
		this.onselect = onselect;
		if(onselect != null){
			attrMap.put("onselect", onselect);
		}
	}
	
	public void setOnchange(String onchange){
		this.onchange = onchange;
		if(onchange != null){
			attrMap.put("onchange", onchange);
		}
	}

	public void setOnblur(String onblur){
		this.onblur = onblur;
		if(onblur != null){
			attrMap.put("onblur", onblur);
		}
	}
	
	public void setOnfocus(String onfocus){
		this.onfocus = onfocus;
		if(onfocus != null){
			attrMap.put("onfocus", onfocus);
		}
	}
	
	
	/** 表达句柄属性的设置方法 */
	public void setOnclickExpr(String expr) throws JspException{
		// The raw expression is kept even when it evaluates to null.
		this.onclickExpr = expr;
		if(onclickExpr != null){
			// The attribute name is passed along with the expression. pageContext must already be
			// set, which the JSP tag lifecycle does before it calls attribute setters.
			String str = EvalHelper.evalString("onclick", onclickExpr, this, pageContext);
			// A null result adds nothing to attrMap. A non-null result replaces any onclick put
			// there by setOnclick, so whichever setter runs last decides the value.
			if(str != null){
				setOnclick(str);
			}
		}
	}
	
	public void setOndblclickExpr(String expr) throws JspException{
		this.ondblclickExpr = expr;
		if(ondblclickExpr != null){
			String str = EvalHelper.evalString("ondblclick", ondblclickExpr, this, pageContext);
			if(str != null){
				setOndblclick(str);
			}
		}
	}
	
	/**
	 * Each remaining Expr setter repeats this flow for its own event name.
	 */
	public void setOnmouseoverExpr(String expr) throws JspException{
		this.onmouseoverExpr = expr;
		if(onmouseoverExpr != null){
			String str = EvalHelper.evalString("onmouseover", onmouseoverExpr, this, pageContext);
			if(str != null){
				setOnmouseover(str);
			}
		}
	}
	
	public void setOnmouseoutExpr(String expr) throws JspException{
		this.onmouseoutExpr = expr;
		if(onmouseoutExpr != null){
			String str = EvalHelper.evalString("onmouseout", onmouseoutExpr, this, pageContext);
			if(str != null){
				setOnmouseout(str);
			}
		}
	}
	
	public void setOnmousemoveExpr(String expr) throws JspException{
		this.onmousemoveExpr = expr;
		if(onmousemoveExpr != null){
			String str = EvalHelper.evalString("onmousemove", onmousemoveExpr, this, pageContext);
			if(str != null){
				setOnmousemove(str);
			}
		}
	}
	
	public void setOnmousedownExpr(String expr) throws JspException{
		this.onmousedownExpr = expr;
		if(onmousedownExpr != null){
			String str = EvalHelper.evalString("onmousedown", onmousedownExpr, this, pageContext);
			if(str != null){
				setOnmousedown(str);
			}
		}
	}

	public void setOnmouseupExpr(String expr) throws JspException{
		this.onmouseupExpr = expr;
		if(onmouseupExpr != null){
			String str = EvalHelper.evalString("onmouseup", onmouseupExpr, this, pageContext);
			if(str != null){
				setOnmouseup(str);
			}
		}
	}

	public void setOnkeydownExpr(String expr) throws JspException{
		this.onkeydownExpr = expr;
		if(onkeydownExpr != null){
			String str = EvalHelper.evalString("onkeydown", onkeydownExpr, this, pageContext);
			if(str != null){
				setOnkeydown(str);
			}
		}
	}

	public void setOnkeyupExpr(String expr) throws JspException{
		this.onkeyupExpr = expr;
		if(onkeyupExpr != null){
			String str = EvalHelper.evalString("onkeyup", onkeyupExpr, this, pageContext);
			if(str != null){
				setOnkeyup(str);
			}
		}
	}

	public void setOnkeypressExpr(String expr) throws JspException{
		this.onkeypressExpr = expr;
		if(onkeypressExpr != null){
			String str = EvalHelper.evalString("onkeypress", onkeypressExpr, this, pageContext);
			if(str != null){
				setOnkeypress(str);
			}
		}
	}

	public void setOnselectExpr(String expr) throws JspException{
		this.onselectExpr = expr;
		if(onselectExpr != null){
			String str = EvalHelper.evalString("onselect", onselectExpr, this, pageContext);
			if(str != null){
				setOnselect(str);
			}
		}
	}

	public void setOnchangeExpr(String expr) throws JspException{
		this.onchangeExpr = expr;
		if(onchangeExpr != null){
			String str = EvalHelper.evalString("onchange", onchangeExpr, this, pageContext);
			if(str != null){
				setOnchange(str);
			}
		}
	}

	public void setOnblurExpr(String expr) throws JspException{
		this.onblurExpr = expr;
		if(onblurExpr != null){
			String str = EvalHelper.evalString("onblur", onblurExpr, this, pageContext);
			if(str != null){
				setOnblur(str);
			}
		}
	}

	public void setOnfocusExpr(String expr) throws JspException{
		this.onfocusExpr = expr;
		if(onfocusExpr != null){
			String str = EvalHelper.evalString("onfocus", onfocusExpr, this, pageContext);
			if(str != null){
				setOnfocus(str);
			}
		}
	}
	
	/**
	 * Resets the inherited BodyTagSupport state first, then this class's state.
	 */
	public void release(){
		super.release();
		
		// Clearing the map drops every entry, including those put in by subclasses. Otherwise
		// attributes from one use would render again on the next.
		attrMap.clear();
		
		// The literal fields are reset to match the now-empty map.
		onclick = null;
		ondblclick = null;
		onmouseover = null;
		onmouseout = null;
		onmousemove = null;
		onmousedown = null;
		onmouseup = null;
		onkeydown = null;
		onkeyup = null;
		onkeypress = null;
		onselect = null;
		onchange = null;
		onblur = null;
		onfocus = null;
		
		// The expression fields are cleared too, so a stale expression is not left on the reused
		// handler.
		onclickExpr = null;
		ondblclickExpr = null;
		onmouseoverExpr = null;
		onmouseoutExpr = null;
		onmousemoveExpr = null;
		onmousedownExpr = null;
		onmouseupExpr = null;
		onkeydownExpr = null;
		onkeyupExpr = null; 
		onkeypressExpr = null;
		onselectExpr = null;
		onchangeExpr = null;
		onblurExpr = null;
		onfocusExpr = null;
	}
}
