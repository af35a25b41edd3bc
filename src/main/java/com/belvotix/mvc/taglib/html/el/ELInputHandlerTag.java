/*
 * Holds the attributes shared by the form-element tags and copies each one that maps to an HTML
 * attribute into the inherited attrMap, which the rendering subclasses turn into the element's
 * attributes. Each attribute has two setters. The plain one stores the literal value. The ...Expr
 * one evaluates an expression through EvalHelper against the page context and, when the result is
 * not null, passes it to the plain setter. Boolean attributes are put into the map as "true" when
 * on and removed when off. Text, label and options never enter the map; subclasses read those
 * fields directly. release resets every field for reuse.
 */
package com.belvotix.mvc.taglib.html.el;

import com.belvotix.mvc.taglib.EvalHelper;

import javax.servlet.jsp.JspException;

/**
 * Abstract base; the concrete tags supply the lifecycle methods and read these fields and attrMap
 * when rendering.
 */
public abstract class ELInputHandlerTag extends ELEventHandlerTag {

	/**
	 * Also the request parameter name: the select and textarea subclasses look up the submitted
	 * value under it.
	 */
	protected String name = null;

	protected String type = null;

	/**
	 * Meaning depends on the subclass: ELSelectTag treats it as the preselected option, and
	 * ELOptionCollectionTag treats it as a bean property name.
	 */
	protected String value = null;

	protected String size = null;

	protected String maxlength = null;

	/**
	 * Boolean fields default to false, which matches their keys being absent from attrMap.
	 */
	protected boolean checked = false;

	protected boolean disabled = false;

	protected boolean readonly = false;

	protected String style = null;

	protected String styleClass = null;

	protected String styleId = null;

	protected String alt = null;

	protected String title = null;

	protected String accesskey = null;

	protected String tabindex = null;

	/**
	 * Content written between textarea tags, not an HTML attribute.
	 */
	protected String text = null;

	protected String label = null;

	protected String rows = null;

	protected String cols = null;

	protected boolean multiple = false;

	/**
	 * Raw source of select options; ELSelectTag accepts a Collection, Map or array, while
	 * ELOptionCollectionTag uses only a Collection.
	 */
	protected Object options = null;

	protected boolean selected = false;

	/**
	 * A null argument clears only the field; a key already put into attrMap by an earlier call
	 * remains.
	 */
	public void setName(String name) {
        this.name = name;
        if (name != null) {
        	this.attrMap.put("name", name);
        }
    }
    /**
     * The fixed-type subclasses call this at start, so their type replaces any type given on the
     * page.
     */
    public void setType(String type) {
        this.type = type;
        if (type != null) {
        	this.attrMap.put("type", type);
        }
    }
    public void setValue(String value) {
        this.value = value;
        if (value != null) {
        	this.attrMap.put("value", value);
        }
    }
    /**
     * Size and maxlength are stored as given, with no parsing or range check.
     */
    public void setSize(String size) {
        this.size = size;
        if (size != null) {
        	this.attrMap.put("size", size);
        }
    }
    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
        if (maxlength != null) {
        	this.attrMap.put("maxlength", maxlength);
        }
    }
    /**
     * Unlike the string setters, false removes the key, so a later false undoes an earlier true;
     * the rendered value is the string "true".
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
        	this.attrMap.put("checked", "true");
        } else {
        	this.attrMap.remove("checked");
        }
    }
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        if (disabled) {
        	this.attrMap.put("disabled", "true");
        } else {
        	this.attrMap.remove("disabled");
        }
    }
    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
        if (readonly) {
        	this.attrMap.put("readonly", "true");
        } else {
        	this.attrMap.remove("readonly");
        }
    }
    public void setStyle(String style) {
        this.style = style;
        if (style != null) {
        	this.attrMap.put("style", style);
        }
    }
    /**
     * Stored under the HTML attribute name "class", not "styleClass".
     */
    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
        if (styleClass != null) {
        	this.attrMap.put("class", styleClass);
        }
    }
    /**
     * Stored under the HTML attribute name "id".
     */
    public void setStyleId(String styleId) {
        this.styleId = styleId;
        if (styleId != null) {
        	this.attrMap.put("id", styleId);
        }
    }
    public void setAlt(String alt) {
        this.alt = alt;
        if (alt != null) {
        	this.attrMap.put("alt", alt);
        }
    }
    public void setTitle(String title) {
        this.title = title;
        if (title != null) {
        	this.attrMap.put("title", title);
        }
    }
    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
        if (accesskey != null) {
        	this.attrMap.put("accesskey", accesskey);
        }
    }
    public void setTabindex(String tabindex) {
        this.tabindex = tabindex;
        if (tabindex != null) {
        	this.attrMap.put("tabindex", tabindex);
        }
    }

	/**
	 * Not copied into attrMap; ELTextareaTag filters it and writes it as the element's content.
	 */
	public void setText(String text) {
        this.text = text;
    }

	/**
	 * Used by the option tags as the option's display text, and by ELOptionTag also as the
	 * fallback value.
	 */
	public void setLabel(String label) {
        this.label = label;
    }

	public void setRows(String rows) {
        this.rows = rows;
        if (rows != null) {
        	this.attrMap.put("rows", rows);
        }
    }
    public void setCols(String cols) {
        this.cols = cols;
        if (cols != null) {
        	this.attrMap.put("cols", cols);
        }
    }
    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
        if (multiple) {
        	this.attrMap.put("multiple", "true");
        } else {
        	this.attrMap.remove("multiple");
        }
    }

	/**
	 * Kept as an Object so the subclass can decide how to iterate it.
	 */
	public void setOptions(Object options) {
        this.options = options;
    }

	/**
	 * ELOptionTag reads the field to mark its option as chosen in the enclosing select; the map
	 * key is set as well.
	 */
	public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
        	this.attrMap.put("selected", "true");
        } else {
        	this.attrMap.remove("selected");
        }
    }

	/**
	 * Raw expression strings as written on the tag; the evaluated results land in the plain fields
	 * above.
	 */
	protected String nameExpr = null;

	protected String typeExpr = null;

	protected String valueExpr = null;

	protected String sizeExpr = null;

	protected String maxlengthExpr = null;

	protected String checkedExpr = null;

	protected String disabledExpr = null;

	protected String readonlyExpr = null;

	protected String styleExpr = null;

	protected String styleClassExpr = null;

	protected String styleIdExpr = null;

	protected String altExpr = null;

	protected String titleExpr = null;

	protected String accesskeyExpr = null;

	protected String tabindexExpr = null;

	protected String textExpr = null;

	protected String labelExpr = null;

	protected String rowsExpr = null;

	protected String colsExpr = null;

	protected String multipleExpr = null;

	protected String optionsExpr = null;

	protected String selectedExpr = null;

	/**
	 * Evaluation happens immediately, so pageContext must already be set; the JSP container sets
	 * it before calling attribute setters. For example, an expression that yields "user" ends in
	 * setName("user") and attrMap name=user. A null result leaves any earlier literal value
	 * untouched.
	 */
	public void setNameExpr(String nameExpr) throws JspException {
        this.nameExpr = nameExpr;
        if (nameExpr != null) {
            // The first argument names the attribute being evaluated for EvalHelper.
            String str = EvalHelper.evalString("name", nameExpr, this, pageContext);
            if (str != null) {
            	setName(str);
            }
        }
    }
    public void setTypeExpr(String typeExpr) throws JspException {
        this.typeExpr = typeExpr;
        if (typeExpr != null) {
            String str = EvalHelper.evalString("type", typeExpr, this, pageContext);
            if (str != null) {
            	setType(str);
            }
        }
    }
    public void setValueExpr(String valueExpr) throws JspException {
        this.valueExpr = valueExpr;
        if (valueExpr != null) {
            String str = EvalHelper.evalString("value", valueExpr, this, pageContext);
            if (str != null) {
            	setValue(str);
            }
        }
    }
    public void setSizeExpr(String sizeExpr) throws JspException {
        this.sizeExpr = sizeExpr;
        if (sizeExpr != null) {
            String str = EvalHelper.evalString("size", sizeExpr, this, pageContext);
            if (str != null) {
            	setSize(str);
            }
        }
    }
    public void setMaxlengthExpr(String maxlengthExpr) throws JspException {
        this.maxlengthExpr = maxlengthExpr;
        if (maxlengthExpr != null) {
            String str = EvalHelper.evalString("maxlength", maxlengthExpr, this, pageContext);
            if (str != null) {
            	setMaxlength(str);
            }
        }
    }
    /**
     * evalBoolean may give null, in which case the current state is kept; a false result removes
     * the key.
     */
    public void setCheckedExpr(String checkedExpr) throws JspException {
        this.checkedExpr = checkedExpr;
        if (checkedExpr != null) {
        	Boolean bool = EvalHelper.evalBoolean("checked", checkedExpr, this, pageContext);
        	if (bool != null) {
        		setChecked(bool.booleanValue());
        	}
        }
    }
    public void setDisabledExpr(String disabledExpr) throws JspException {
        this.disabledExpr = disabledExpr;
        if (disabledExpr != null) {
        	Boolean bool = EvalHelper.evalBoolean("disabled", disabledExpr, this, pageContext);
        	if (bool != null) {
        		setDisabled(bool.booleanValue());
        	}
        }
    }
    public void setReadonlyExpr(String readonlyExpr) throws JspException {
        this.readonlyExpr = readonlyExpr;
        if (readonlyExpr != null) {
        	Boolean bool = EvalHelper.evalBoolean("readonly", readonlyExpr, this, pageContext);
        	if (bool != null) {
        		setReadonly(bool.booleanValue());
        	}
        }
    }
    public void setStyleExpr(String styleExpr) throws JspException {
        this.styleExpr = styleExpr;
        if (styleExpr != null) {
            String str = EvalHelper.evalString("style", styleExpr, this, pageContext);
            if (str != null) {
            	setStyle(str);
            }
        }
    }
    public void setStyleClassExpr(String styleClassExpr) throws JspException {
        this.styleClassExpr = styleClassExpr;
        if (styleClassExpr != null) {
            // The attribute name passed is "styleClass", although setStyleClass stores the result
            // under "class".
            String str = EvalHelper.evalString("styleClass", styleClassExpr, this, pageContext);
            if (str != null) {
            	setStyleClass(str);
            }
        }
    }
    public void setStyleIdExpr(String styleIdExpr) throws JspException {
        this.styleIdExpr = styleIdExpr;
        if (styleIdExpr != null) {
            String str = EvalHelper.evalString("styleId", styleIdExpr, this, pageContext);
            if (str != null) {
            	setStyleId(str);
            }
        }
    }
    public void setAltExpr(String altExpr) throws JspException {
        this.altExpr = altExpr;
        if (altExpr != null) {
            String str = EvalHelper.evalString("alt", altExpr, this, pageContext);
            if (str != null) {
            	setAlt(str);
            }
        }
    }
    public void setTitleExpr(String titleExpr) throws JspException {
        this.titleExpr = titleExpr;
        if (titleExpr != null) {
            String str = EvalHelper.evalString("title", titleExpr, this, pageContext);
            if (str != null) {
            	setTitle(str);
            }
        }
    }
    public void setAccesskeyExpr(String accesskeyExpr) throws JspException {
        this.accesskeyExpr = accesskeyExpr;
        if (accesskeyExpr != null) {
            String str = EvalHelper.evalString("accesskey", accesskeyExpr, this, pageContext);
            if (str != null) {
            	setAccesskey(str);
            }
        }
    }
    public void setTabindexExpr(String tabindexExpr) throws JspException {
        this.tabindexExpr = tabindexExpr;
        if (tabindexExpr != null) {
            String str = EvalHelper.evalString("tabindex", tabindexExpr, this, pageContext);
            if (str != null) {
            	setTabindex(str);
            }
        }
    }

    /**
     * The result feeds the textarea content, which ELTextareaTag may still override from the
     * request or the body.
     */
    public void setTextExpr(String textExpr) throws JspException {
        this.textExpr = textExpr;
        if (textExpr != null) {
            String str = EvalHelper.evalString("text", textExpr, this, pageContext);
            if (str != null) {
            	setText(str);
            }
        }
    }

    public void setLabelExpr(String labelExpr) throws JspException {
        this.labelExpr = labelExpr;
        if (labelExpr != null) {
            String str = EvalHelper.evalString("label", labelExpr, this, pageContext);
            if (str != null) {
            	setLabel(str);
            }
        }
    }
    public void setRowsExpr(String rowsExpr) throws JspException {
        this.rowsExpr = rowsExpr;
        if (rowsExpr != null) {
            String str = EvalHelper.evalString("rows", rowsExpr, this, pageContext);
            if (str != null) {
            	setRows(str);
            }
        }
    }
    public void setColsExpr(String colsExpr) throws JspException {
        this.colsExpr = colsExpr;
        if (colsExpr != null) {
            String str = EvalHelper.evalString("cols", colsExpr, this, pageContext);
            if (str != null) {
            	setCols(str);
            }
        }
    }
    public void setMultipleExpr(String multipleExpr) throws JspException {
        this.multipleExpr = multipleExpr;
        if (multipleExpr != null) {
        	Boolean bool = EvalHelper.evalBoolean("multiple", multipleExpr, this, pageContext);
        	if (bool != null) {
        		setMultiple(bool.booleanValue());
        	}
        }
    }

    /**
     * Uses the untyped eval so the result keeps its runtime type, which ELSelectTag dispatches on
     * (Collection, Map or array).
     */
    public void setOptionsExpr(String optionsExpr) throws JspException {
        this.optionsExpr = optionsExpr;
        if (optionsExpr != null) {
            Object obj = EvalHelper.eval("options", optionsExpr, this, pageContext);
            if (obj != null) {
            	setOptions(obj);
            }
        }
    }

    /**
     * A true result puts "selected" into attrMap and also lets ELOptionTag mark its value in the
     * enclosing select.
     */
    public void setSelectedExpr(String selectedExpr) throws JspException {
        this.selectedExpr = selectedExpr;
        if (selectedExpr != null) {
        	Boolean bool = EvalHelper.evalBoolean("selected", selectedExpr, this, pageContext);
        	if (bool != null) {
        		setSelected(bool.booleanValue());
        	}
        }
    }
	/**
	 * The subclasses call this from doEndTag, so a reused instance starts each use with declared
	 * defaults. super.release runs first, and then both the literal fields and the expression
	 * fields are reset.
	 */
	public void release() {        
		super.release();
        name = null;
        type = null;
        value = null;
        size = null;
        maxlength = null;
        checked = false;
        disabled = false;
        readonly = false;
        style = null;
        styleClass = null;
        styleId = null;
        alt = null;
        title = null;
        accesskey = null;
        tabindex = null;
        text = null;
        label = null;
        rows = null;
        cols = null;
        multiple = false;
        options = null;
        selected = false;
		nameExpr = null;
		typeExpr = null;
		valueExpr = null;
		sizeExpr = null;
		maxlengthExpr = null;
		checkedExpr = null;
		disabledExpr = null;
		readonlyExpr = null;
		styleExpr = null;
		styleClassExpr = null;
		styleIdExpr = null;
		altExpr = null;
		titleExpr = null;
		accesskeyExpr = null;
		tabindexExpr = null;
		textExpr= null;
		labelExpr= null;
		rowsExpr = null;
		colsExpr = null;
		multipleExpr = null;
		optionsExpr= null;
		selectedExpr= null;
	}
	
	
}
