package com.belvotix.bean;

/**
 * Contract for turning a value into a requested target type; failures are reported as
 * ConversionException.
 */
public interface Converter {

	/**
	 * Converts the specified value into an Object of the
	 * specified type.
	 * 
	 * @param type
	 *            Data type to which this value should be converted
	 * @param value
	 *            The input value to be converted
	 * @exception ConversionException
	 *                if conversion cannot be performed successfully
	 */
	public Object convert(Class type, Object value) throws ConversionException;
}
