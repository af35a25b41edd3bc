/*
 * Adds one option to the enclosing select tag for each bean in the options Collection, reading
 * each option's value and label from the bean properties named by the value and label attributes.
 * If options is not a Collection, nothing is added. Null property results become empty strings in
 * the select.
 */
package com.belvotix.mvc.taglib.html.el;

import com.belvotix.mvc.taglib.TagUtils;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.jsp.JspException;

public class ELOptionCollectionTag extends ELInputHandlerTag {

	private static final long serialVersionUID = 6002012425596392490L;

	public int doStartTag() throws JspException {
		ELSelectTag select = (ELSelectTag) findAncestorWithClass(this,
				ELSelectTag.class);
		if (select == null) {
			throw new JspException(
					"&lt;html:optionCollection/&gt; tag must be nested in tag &lt;html:select/&gt;");
		}
		if (options instanceof Collection) {
			Collection c = (Collection) options;
			Iterator iter = c.iterator();
			while (iter.hasNext()) {
				Object bean = iter.next();
				// "value" and "label" hold the bean property names to read; any type, e.g. an int id
				Object value = TagUtils.getProperty(bean, this.value);
				Object label = TagUtils.getProperty(bean, this.label);
				select.addOptions(value == null ? null : value.toString(), label == null ? null : label.toString());
			}
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		// Resets this instance's fields so a reused tag does not carry over options or property
		// names.
		release();
		return EVAL_PAGE;
	}

}
