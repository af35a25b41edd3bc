package com.belvotix.mvc.taglib.html;

/**
 * Adds the attributes shared by input-style tags to the event-handler base. String setters copy
 * non-null values into attrMap under their HTML names, with styleClass written as "class" and
 * styleId as "id". Boolean setters put "true" into the map or remove the entry. bean, property,
 * checkValue, checkBean and checkProperty are never rendered themselves; subclasses use them to
 * look up a value or a checked state. release resets every field to its default after the base has
 * cleared the map.
 */
public abstract class BaseInputHandlerTag extends BaseEventHandlerTag {
    protected String name = null;

    protected String type = null;

    /**
     * Name of a page-context attribute; subclasses pass it with property to TagUtils.lookup to
     * read a value.
     */
    protected String bean = null;

    protected String property = null;

    protected String value = null;

    protected String size = null;

    protected String maxlength = null;

    protected String rows = null;

    protected String cols = null;

    protected String style = null;

    protected String styleClass = null;

    protected String styleId = null;

    protected boolean disabled = false;

    protected boolean readonly = false;

    protected String alt = null;

    protected String title = null;

    protected String accesskey = null;

    protected String tabindex = null;

    //以下用于[RADIO/CHECKBOX]TAG.JAVA
    protected String text = null;

    /**
     * Set again by the radio and checkbox tags each time they render, based on the request or a
     * lookup.
     */
    protected boolean checked = false;

    /**
     * Radio and checkbox tags compare this with value, ignoring case, to decide whether the input
     * is checked.
     */
    protected String checkValue = null;

    protected String checkBean = null;

    protected String checkProperty = null;

    public void setName(String name) {
        this.name = name;
        if (name != null) attrMap.put("name", name);
    }

    public void setType(String type) {
        this.type = type;
        if (type != null) attrMap.put("type", type);
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * Subclasses also call this while rendering, so it overwrites any value given as a tag
     * attribute.
     */
    public void setValue(String value) {
        this.value = value;
        if (value != null) attrMap.put("value", value);
    }

    public void setSize(String size) {
        this.size = size;
        if (size != null) attrMap.put("size", size);
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
        if (maxlength != null) attrMap.put("maxlength", maxlength);
    }

    public void setRows(String rows) {
        this.rows = rows;
        if (rows != null) attrMap.put("rows", rows);
    }

    public void setCols(String cols) {
        this.cols = cols;
        if (cols != null) attrMap.put("cols", cols);
    }

    public void setStyle(String style) {
        this.style = style;
        if (style != null) attrMap.put("style", style);
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
        // Written as the HTML "class" attribute.
        if (styleClass != null) attrMap.put("class", styleClass);
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
        // Written as the HTML "id" attribute.
        if (styleId != null) attrMap.put("id", styleId);
    }

    /**
     * Unlike the String setters, false removes an entry set earlier, so disabled="true" appears
     * only while the flag is true.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        if (disabled) {
            attrMap.put("disabled", "true");
        }
        else {
            attrMap.remove("disabled");
        }
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
        if (readonly) {
            attrMap.put("readonly", "true");
        }
        else {
            attrMap.remove("readonly");
        }
    }

    public void setAlt(String alt) {
        this.alt = alt;
        if (alt != null) attrMap.put("alt", alt);
    }

    public void setTitle(String title) {
        this.title = title;
        if (title != null) attrMap.put("title", title);
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
        if (accesskey != null) attrMap.put("accesskey", accesskey);
    }

    public void setTabindex(String tabindex) {
        this.tabindex = tabindex;
        if (tabindex != null) attrMap.put("tabindex", tabindex);
    }

    /**
     * Used by the radio and checkbox tags to add checked="true" or to remove an attribute given on
     * the tag.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            attrMap.put("checked", "true");
        }
        else {
            attrMap.remove("checked");
        }
    }

    /**
     * Kept out of attrMap because it only drives the checked decision.
     */
    public void setCheckValue(String checkValue) {
        this.checkValue = checkValue;
    }

    public void setCheckBean(String checkBean) {
        this.checkBean = checkBean;
    }

    public void setCheckProperty(String checkProperty) {
        this.checkProperty = checkProperty;
    }

    /**
     * Runs after super.release, which has already cleared attrMap, so fields and map are both back
     * to defaults.
     */
    public void release() {
        super.release();
        name = null;
        type = null;
        bean = null;
        property = null;
        value = null;
        size = null;
        maxlength = null;
        rows = null;
        cols = null;
        style = null;
        styleClass = null;
        styleId = null;
        disabled = false;
        readonly = false;
        title = null;
        alt = null;
        tabindex = null;
        accesskey = null;
        checked = false;
        text = null;
        checkValue = null;
        checkBean = null;
        checkProperty = null;
    }
}
