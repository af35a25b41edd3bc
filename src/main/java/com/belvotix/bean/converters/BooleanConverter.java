/*
 * Maps a Number by its int value, or the trimmed, lower-cased text of any other value, to
 * Boolean.TRUE or Boolean.FALSE.
 */
package com.belvotix.bean.converters;

import com.belvotix.bean.ConversionException;
import com.belvotix.bean.Converter;

/**
 * Converts "true"/"yes"/"on"/"1" and "false"/"no"/"off"/"0" (any case), or a Number
 * (non-zero is true), to Boolean.
 */
public final class BooleanConverter implements Converter {
	public Object convert(Class type, Object value) throws ConversionException {
		if (value == null)
			return null;
		// intValue truncates, so 0.5 becomes 0 and yields FALSE.
		if (value instanceof Number)
			return ((Number) value).intValue() != 0 ? Boolean.TRUE : Boolean.FALSE;
		// Trimming and lower-casing let " YES " match "yes".
		String s = value.toString().trim().toLowerCase();
		if (s.equals("true") || s.equals("yes") || s.equals("on") || s.equals("1"))
			return Boolean.TRUE;
		if (s.equals("false") || s.equals("no") || s.equals("off") || s.equals("0"))
			return Boolean.FALSE;
		throw new ConversionException("cannot convert \"" + value + "\" to java.lang.Boolean");
	}
}
