/*
 * Static shortcuts that hand a value and a target class to ConvertHelper.convert and cast the
 * result to that class. Failures surface as ConversionException from ConvertHelper, while a result
 * of another type than the one requested would fail the cast with ClassCastException.
 */
package com.belvotix.helper;

import com.belvotix.bean.ConversionException;
import com.belvotix.bean.ConvertHelper;

import java.util.Date;

public class TypeHelper {
	public static Object convert(Object value, Class clazz)
			throws ConversionException {
		// Every typed helper below goes through this one method, so conversion rules live in
		// ConvertHelper, not in these wrappers.
		return ConvertHelper.convert(value, clazz);
	}

	public static Integer toInteger(Object o) throws ConversionException {
		return (Integer) convert(o, Integer.class);
	}

	public static Long toLong(Object o) throws ConversionException {
		return (Long) convert(o, Long.class);
	}

	public static Short toShort(Object o) throws ConversionException {
		return (Short) convert(o, Short.class);
	}

	public static Byte toByte(Object o) throws ConversionException {
		return (Byte) convert(o, Byte.class);
	}

	public static Boolean toBoolean(Object o) throws ConversionException {
		return (Boolean) convert(o, Boolean.class);
	}

	public static Float toFloat(Object o) throws ConversionException {
		return (Float) convert(o, Float.class);
	}

	public static Double toDouble(Object o) throws ConversionException {
		return (Double) convert(o, Double.class);
	}

	public static Character toCharacter(Object o) throws ConversionException {
		return (Character) convert(o, Character.class);
	}

	public static String toString(Object o) throws ConversionException {
		return (String) convert(o, String.class);
	}

	public static Date toDate(Object o) throws ConversionException {
		return (Date) convert(o, Date.class);
	}
}
