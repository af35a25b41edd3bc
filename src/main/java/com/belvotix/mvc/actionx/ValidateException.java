package com.belvotix.mvc.actionx;

/**
 * Thrown by Validator.validate; its message is shown on the input page.
 */
public class ValidateException extends Exception {

	private static final long serialVersionUID = 3419582306734018456L;

	/**
	 * Checked, so each caller of validate must handle it.
	 */
	public ValidateException(String message) {
		super(message);
	}
}
