package com.belvotix.bean;

/**
 * Thrown when a value cannot be converted to the requested type.
 */
public class ConversionException extends RuntimeException {
	/**
	 * Unchecked, so callers of ConvertHelper.convert need not declare it.
	 */
	public ConversionException(String message) {
		super(message);
	}
}
