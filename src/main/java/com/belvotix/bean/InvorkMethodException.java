package com.belvotix.bean;

/**
 * Thrown when a reflective method call on a bean fails.
 */
public class InvorkMethodException extends Exception {
	/**
	 * Checked, unlike ConversionException. MethodUtils builds the message from class, method and
	 * cause.
	 */
	public InvorkMethodException(String message) {
		super(message);
	}
}
