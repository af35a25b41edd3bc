/*
 * Error message carrying a type label and a save flag. The shorter constructors fill in type
 * "default" and save false.
 */
package com.belvotix.mvc.actionx;

public class ActionError {
	private final static String ERROR_TYPE_DEFAULT = "default";

	private String descr;
	private boolean save;
	private String type;

	public ActionError(String descr) {
		this(descr, ERROR_TYPE_DEFAULT, false);
	}

	public ActionError(String descr, boolean save) {
		this(descr, ERROR_TYPE_DEFAULT, save);
	}

	public ActionError(String descr, String type) {
		this(descr, type, false);
	}

	/**
	 * The other constructors delegate here.
	 */
	public ActionError(String descr, String type, boolean save) {
		this.descr = descr;
		this.type = type;
		this.save = save;
	}

	public boolean isSave() {
		return save;
	}

	public String getDescr() {
		return descr;
	}

	public String getType() {
		return type;
	}
}
