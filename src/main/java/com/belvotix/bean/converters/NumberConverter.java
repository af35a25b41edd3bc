/*
 * Turns a value into one of eight numeric types: a Number goes through fromNumber, and anything
 * else is parsed from its trimmed text by the target type's own parser.
 */
package com.belvotix.bean.converters;

import java.math.BigDecimal;
import java.math.BigInteger;

import com.belvotix.bean.ConversionException;
import com.belvotix.bean.Converter;

/**
 * Converts a Number, or any value whose toString() is a number, to the requested Number
 * wrapper, BigDecimal or BigInteger. Number to Number narrows like a Java cast.
 */
public final class NumberConverter implements Converter {
	public Object convert(Class type, Object value) throws ConversionException {
		if (value == null)
			return null;
		// The Number is narrowed like a cast, so Integer 300 to Byte gives 44, since 300 - 256 =
		// 44.
		if (value instanceof Number)
			return fromNumber(type, (Number) value);
		String s = value.toString().trim();
		// The parsers reject text of the wrong shape or range, such as "1.5" for Integer or "300"
		// for Byte, and that becomes a ConversionException.
		try {
			if (type == Integer.class)
				return Integer.valueOf(s);
			if (type == Long.class)
				return Long.valueOf(s);
			if (type == Short.class)
				return Short.valueOf(s);
			if (type == Byte.class)
				return Byte.valueOf(s);
			if (type == Float.class)
				return Float.valueOf(s);
			if (type == Double.class)
				return Double.valueOf(s);
			if (type == BigDecimal.class)
				return new BigDecimal(s);
			if (type == BigInteger.class)
				return new BigInteger(s);
		} catch (NumberFormatException e) {
			throw new ConversionException("cannot convert \"" + s + "\" to " + type.getName());
		}
		// Reached only for a type that none of the eight branches names.
		throw new ConversionException("unsupported number type: " + type.getName());
	}

	private Object fromNumber(Class type, Number n) {
		if (type == Integer.class)
			return new Integer(n.intValue());
		if (type == Long.class)
			return new Long(n.longValue());
		if (type == Short.class)
			return new Short(n.shortValue());
		if (type == Byte.class)
			return new Byte(n.byteValue());
		if (type == Float.class)
			return new Float(n.floatValue());
		if (type == Double.class)
			return new Double(n.doubleValue());
		// Going through toString keeps the decimal text, so Double 0.1 becomes 0.1 and not its
		// binary expansion.
		if (type == BigDecimal.class)
			return new BigDecimal(n.toString());
		// The fraction is dropped, so 2.9 becomes 2.
		if (type == BigInteger.class)
			return new BigDecimal(n.toString()).toBigInteger();
		throw new ConversionException("unsupported number type: " + type.getName());
	}
}
