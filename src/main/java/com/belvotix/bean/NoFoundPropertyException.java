package com.belvotix.bean;

/**
 * Thrown when a bean property, or its read or write method, cannot be found.
 */
public class NoFoundPropertyException extends Exception {
	/**
	 * Checked; RequestHelper treats it as a parameter the form does not have and skips it.
	 */
	public NoFoundPropertyException(String message) {
		super(message);
	}
}
