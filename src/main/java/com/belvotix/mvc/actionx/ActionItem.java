/*
 * One configured action: its request path, its resolved action class and optional form class, its
 * input and view targets, and its page size. Classes are resolved once at construction, so each
 * request instantiates from the cached Class objects.
 */
package com.belvotix.mvc.actionx;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class ActionItem {

	private String path;
	private Class actionClass;
	private Class formClass;
	private String input;
	private String view;
	private int pageSize;

	private static Logger log = Logger.getLogger(ActionItem.class);

	public ActionItem(String path, String actionClassName, String formClassName,
			String input, String view, String pageSize) {
		this.path = path;
		try {
			// A missing class is only logged, and actionClass stays null; ActionServlet then fails
			// requests for this path.
			actionClass = Class.forName(actionClassName);
		} catch (ClassNotFoundException e) {
			log.error("无法找到 Action Class: " + actionClassName);
		}
		// A null or empty form name means the action has no form, and formClass stays null.
		if ((formClassName != null) && (formClassName.length() > 0)) {
			try {
				formClass = Class.forName(formClassName);
			} catch (ClassNotFoundException e) {
				log.error("无法找到 Action Form Class: " + formClassName);
			}
		}
		this.input = input;
		this.view = view;
		// A missing or non-numeric pageSize (parseInt also throws on null) falls back to 20.
		try {
			this.pageSize = Integer.parseInt(pageSize);
		} catch(Throwable e) {
			this.pageSize = 20;
		}
	}

	public String getPath() {
		return path;
	}

	public Class getActionClass() {
		return actionClass;
	}

	public Class getFormClass() {
		return formClass;
	}

	public String getInput() {
		return input;
	}

	public String getView() {
		return view;
	}

	public int getPageSize() {
		return pageSize;
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this).append("path", path).append(
				"actionClass", actionClass).append("formClass", formClass)
				.append("input", input).append("view", view).append("pageSize", pageSize)
				.toString();
	}
}
