package com.belvotix.bean.converters;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.belvotix.bean.ConversionException;
import com.belvotix.bean.Converter;

/**
 * Converts a Number (milliseconds) or a String in one of the PATTERNS to java.util.Date.
 */
public final class DateConverter implements Converter {
	/** Tried in order; the whole string must match. */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	public Object convert(Class type, Object value) throws ConversionException {
		if (value == null)
			return null;
		// A number is taken as epoch milliseconds.
		if (value instanceof Number)
			return new Date(((Number) value).longValue());
		String s = value.toString().trim();
		for (int i = 0; i < PATTERNS.length; i++) {
			// SimpleDateFormat is not thread-safe, so a new one is made per call.
			SimpleDateFormat format = new SimpleDateFormat(PATTERNS[i]);
			// Strict parsing rejects a date such as 2010-02-30 instead of rolling it into March.
			format.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = format.parse(s, pos);
			// The whole string must be consumed, so "yyyy-MM-dd" cannot match just the date part
			// of "2010-01-02 junk".
			if (date != null && pos.getIndex() == s.length())
				return date;
		}
		throw new ConversionException("cannot convert \"" + s + "\" to java.util.Date");
	}
}
