package com.belvotix.bean.converters;

import com.belvotix.bean.ConversionException;
import com.belvotix.bean.Converter;

/**
 * Converts a value whose toString() is exactly one character to Character.
 */
public final class CharacterConverter implements Converter {
	public Object convert(Class type, Object value) throws ConversionException {
		if (value == null)
			return null;
		String s = value.toString();
		// Empty and longer strings are rejected; "ab" does not become 'a'.
		if (s.length() != 1)
			throw new ConversionException("cannot convert \"" + s + "\" to java.lang.Character");
		return new Character(s.charAt(0));
	}
}
