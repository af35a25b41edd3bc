/*
 * Renders an HTML select whose options come from the options attribute and from nested option
 * tags. doStartTag loads options from a Collection, Map or array, moves the value attribute into
 * selectedOption and buffers the body. While the body runs, nested ELOptionTag and
 * ELOptionCollectionTag find this tag as an ancestor and call addOptions or setSelectedOption.
 * doEndTag then writes the whole element and releases its state.
 */
package com.belvotix.mvc.taglib.html.el;

import com.belvotix.mvc.taglib.TagUtils;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.jsp.JspException;

public class ELSelectTag extends ELInputHandlerTag {

	private static final long serialVersionUID = -4761904318803240202L;

	private class OptionEntry {
		public String value;
		public String label;
	}

	/**
	 * Options in insertion order: those from the options attribute come first, then those from
	 * nested tags in document order.
	 */
	private List optionEntryList = new Vector();

	private String selectedOption = "";

	public int doStartTag() throws JspException {
		if (options != null) {
			if (options instanceof Collection) {
				addOptions((Collection) options);
			} else if (options instanceof Map) {
				addOptions((Map) options);
			} else if (options.getClass().isArray()) {
				addOptions((String[]) options);
			}
		}
		selectedOption = value;
		// Removed so that the select is not rendered with a value attribute; the value only marks
		// which option is selected.
		attrMap.remove("value");
		return EVAL_BODY_BUFFERED;
	}

	public int doAfterBody() throws JspException {
		// The buffered body text is dropped; nested tags add options through method calls, not
		// through output.
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		TagUtils.write(pageContext, renderSelectElement());
		release();
		return EVAL_PAGE;
	}

	public String renderSelectElement() {
		StringBuffer results = new StringBuffer("<select");
		results.append(TagUtils.getAttributes(attrMap));
		results.append(">\n");
		// a submitted request parameter takes precedence over the preset selection
		String val = pageContext.getRequest().getParameter(name);
		if (val != null) {
			setSelectedOption(val);
		}
		if (selectedOption == null) {
			selectedOption = "";
		}
		Iterator iter = optionEntryList.iterator();
		while (iter.hasNext()) {
			OptionEntry opt = (OptionEntry) iter.next();
			// Exact string match: with selectedOption "b" and options a and b, only b is marked.
			// Every entry whose value equals it is marked, so duplicate values are all selected.
			String str = opt.value.equals(selectedOption) ? "<option value=\"{0}\" selected>{1}</option>\n"
					: "<option value=\"{0}\">{1}</option>\n";
			results.append(MessageFormat
					.format(str, new Object[] { TagUtils.filter(opt.value),
							TagUtils.filter(opt.label) }));
		}
		results.append("</select>\n");
		return results.toString();
	}

	public void addOptions(String value) {
		addOptions(value, value);
	}

	public void addOptions(String value, String label) {
		OptionEntry opt = new OptionEntry();
		// Nulls become empty strings, so rendering never sees a null value or label.
		opt.value = (value == null ? "" : value);
		opt.label = (label == null ? "" : label);
		optionEntryList.add(opt);
	}

	public void addOptions(String[] value) {
		for (int i = 0; i < value.length; i++) {
			addOptions(value[i], value[i]);
		}
	}

	public void addOptions(String[] value, String[] label) {
		// Stops at the shorter array, so unmatched entries are ignored.
		for (int i = 0; i < value.length && i < label.length; i++) {
			addOptions(value[i], label[i]);
		}
	}

	public void addOptions(Collection c) {
		Iterator iter = c.iterator();
		while (iter.hasNext()) {
			String value = iter.next().toString();
			addOptions(value, value);
		}
	}

	public void addOptions(Map map) {
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			addOptions((String) entry.getKey(), (String) entry.getValue());
		}
	}

	public void setSelectedOption(String key) {
		selectedOption = key;
	}

	public void release() {
		super.release();
		optionEntryList.clear();
		// A null here becomes "" at the next render.
		selectedOption = null;
	}
}
