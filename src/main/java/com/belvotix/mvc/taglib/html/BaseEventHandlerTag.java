/*
 * Base body tag that collects JavaScript event-handler attributes for HTML elements. Each setter
 * stores its value in a field and, when that value is non-null, also in attrMap under the HTML
 * attribute name. Subclasses later turn attrMap into the element's attribute text through
 * TagUtils.getAttributes. release empties both the map and the fields, so a pooled tag instance
 * starts its next use with no attributes.
 */
package com.belvotix.mvc.taglib.html;

import java.util.HashMap;

import javax.servlet.jsp.tagext.BodyTagSupport;

public abstract class BaseEventHandlerTag extends BodyTagSupport {
    /**
     * Maps attribute name to value for rendering; because it is a HashMap, the order of attributes
     * in the output follows hash iteration and is not the order the setters ran.
     */
    protected HashMap attrMap = new HashMap();

    protected String onclick = null;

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

    /**
     * Every on* setter follows this pattern: a null argument clears the field but leaves any entry
     * already in attrMap, which only release removes.
     */
    public void setOnclick(String onclick) {
        this.onclick = onclick;
        if (onclick != null) attrMap.put("onclick", onclick);
    }

    public void setOndblclick(String ondblclick) {
        this.ondblclick = ondblclick;
        if (ondblclick != null) attrMap.put("ondblclick", ondblclick);
    }

    public void setOnmouseover(String onmouseover) {
        this.onmouseover = onmouseover;
        if (onmouseover != null) attrMap.put("onmouseover", onmouseover);
    }

    public void setOnmouseout(String onmouseout) {
        this.onmouseout = onmouseout;
        if (onmouseout != null) attrMap.put("onmouseout", onmouseout);
    }

    public void setOnmousemove(String onmousemove) {
        this.onmousemove = onmousemove;
        if (onmousemove != null) attrMap.put("onmousemove", onmousemove);
    }

    public void setOnmousedown(String onmousedown) {
        this.onmousedown = onmousedown;
        if (onmousedown != null) attrMap.put("onmousedown", onmousedown);
    }

    public void setOnmouseup(String onmouseup) {
        this.onmouseup = onmouseup;
        if (onmouseup != null) attrMap.put("onmouseup", onmouseup);
    }

    public void setOnkeydown(String onkeydown) {
        this.onkeydown = onkeydown;
        if (onkeydown != null) attrMap.put("onkeydown", onkeydown);
    }

    public void setOnkeyup(String onkeyup) {
        this.onkeyup = onkeyup;
        if (onkeyup != null) attrMap.put("onkeyup", onkeyup);
    }

    public void setOnkeypress(String onkeypress) {
        this.onkeypress = onkeypress;
        if (onkeypress != null) attrMap.put("onkeypress", onkeypress);
    }

    public void setOnselect(String onselect) {
        this.onselect = onselect;
        if (onselect != null) attrMap.put("onselect", onselect);
    }

    public void setOnchange(String onchange) {
        this.onchange = onchange;
        if (onchange != null) attrMap.put("onchange", onchange);
    }

    public void setOnblur(String onblur) {
        this.onblur = onblur;
        if (onblur != null) attrMap.put("onblur", onblur);
    }

    public void setOnfocus(String onfocus) {
        this.onfocus = onfocus;
        if (onfocus != null) attrMap.put("onfocus", onfocus);
    }

    /**
     * Subclasses also call release from doEndTag, so these resets run after each rendered element
     * as well as when the container discards the tag.
     */
    public void release() {
        super.release();
        attrMap.clear();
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
    }
}
