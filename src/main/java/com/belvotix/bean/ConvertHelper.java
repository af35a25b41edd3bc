package com.belvotix.bean;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.belvotix.bean.converters.BooleanConverter;
import com.belvotix.bean.converters.CharacterConverter;
import com.belvotix.bean.converters.DateConverter;
import com.belvotix.bean.converters.NumberConverter;
import com.belvotix.bean.converters.StringConverter;
import com.belvotix.helper.PrimitiveHelper;

/**
 * Converts values to a target type through the Converter registered for that type.
 */
public class ConvertHelper {
	/** Target class to Converter; filled once and only read afterwards. */
	private static final Map converters = new HashMap();

	static {
		// One NumberConverter serves every numeric target; it picks the result from the type
		// passed to convert.
		Converter number = new NumberConverter();
		converters.put(Byte.class, number);
		converters.put(Short.class, number);
		converters.put(Integer.class, number);
		converters.put(Long.class, number);
		converters.put(Float.class, number);
		converters.put(Double.class, number);
		converters.put(BigDecimal.class, number);
		converters.put(BigInteger.class, number);
		converters.put(Boolean.class, new BooleanConverter());
		converters.put(Character.class, new CharacterConverter());
		converters.put(String.class, new StringConverter());
		converters.put(Date.class, new DateConverter());
	}

	private ConvertHelper() {
	}

	/**
	 * Converts value to type; a primitive type yields its wrapper. Null stays null and a value
	 * already of the type is returned as is.
	 * @throws ConversionException if no converter applies or the conversion fails
	 */
	public static Object convert(Object value, Class type) throws ConversionException {
		if (value == null)
			return null;
		// The map holds only wrapper keys, so a primitive target is looked up by its wrapper: int
		// becomes Integer.
		if (type.isPrimitive())
			type = PrimitiveHelper.toObjectClass(type);
		// A value already of the type comes back as the same object. MethodUtils compares identity
		// to tell whether an argument was converted.
		if (type.isInstance(value))
			return value;
		// Only exact class keys are found, so a subclass of a registered type has no converter.
		Converter converter = (Converter) converters.get(type);
		if (converter == null)
			throw new ConversionException("cannot convert " + value.getClass().getName() + " to " + type.getName());
		return converter.convert(type, value);
	}
}
