/*
 * Converts between the eight primitive types, their wrapper classes and their names, and between
 * primitive arrays and wrapper arrays. Three parallel arrays hold names, primitive classes and
 * wrapper classes in the same order, so an index found in one selects the matching entry in the
 * others. Each lookup returns null when ArrayHelper.indexOf gives a negative index.
 */
package com.belvotix.helper;

import java.lang.reflect.Array;

public class PrimitiveHelper {
	// 基本类型
	private static final String[] primitiveNames = { "boolean", "char", "byte", "short", "int", "long", "float", "double" };
	private static final Class[] primitiveClasses = { Boolean.TYPE, Character.TYPE, Byte.TYPE, Short.TYPE, Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE };
	private static final Class[] primitiveObjectClasses = { Boolean.class, Character.class, Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class };

	/**
	 * Holds only static helpers, so no instances are made.
	 */
	private PrimitiveHelper() {
	}

	public static Class toPrimitiveClass(String primitiveName) {
		int index = ArrayHelper.indexOf(primitiveNames, primitiveName);
		if (index >= 0)
			return primitiveClasses[index];
		return null;
	}

	public static Class toPrimitiveClass(Class objectClazz) {
		int index = ArrayHelper.indexOf(primitiveObjectClasses, objectClazz);
		if (index >= 0)
			return primitiveClasses[index];
		return null;
	}

	public static Class toObjectClass(Class primitiveClazz) {
		int index = ArrayHelper.indexOf(primitiveClasses, primitiveClazz);
		if (index >= 0)
			return primitiveObjectClasses[index];
		return null;
	}
	
	public static Class toObjectClass(String primitiveName) {
		int index = ArrayHelper.indexOf(primitiveNames, primitiveName);
		if (index >= 0)
			return primitiveObjectClasses[index];
		return null;
	}	
	
	public static String toPrimitiveName(Class clazz) {
		int index = ArrayHelper.indexOf(primitiveClasses, clazz);
		if (index >= 0)
			return primitiveNames[index];
		return null;
	}

	public static Object[] toObjectArray(Object primitiveArray) {
		ArrayHelper.assertIsArray(primitiveArray);
		// Any Object[] is returned as the same instance. Otherwise the component type picks the
		// wrapper class, e.g. int for int[]{1,3,4}, and Array.get boxes each element into a new
		// Integer[]{1,3,4}.
		if (primitiveArray instanceof Object[]) {
			return (Object[])primitiveArray;
		}
		
		int len = Array.getLength(primitiveArray);
		Class clazz = primitiveArray.getClass().getComponentType();
		Object objects = Array.newInstance(toObjectClass(clazz), len);

		for (int i = 0; i < len; i++)
			Array.set(objects, i, Array.get(primitiveArray, i));

		return (Object[])objects;
	}

	public static Object toPrimitiveArray(Object[] primitiveObjectArray) {
		int len = primitiveObjectArray.length;
		Class clazz = primitiveObjectArray.getClass().getComponentType();
		// Only wrapper-typed arrays qualify: Integer[] becomes int[], while a Number[] or Object[]
		// has no primitive match and is rejected.
		Class primitiveClass = toPrimitiveClass(clazz);
		if (primitiveClass == null) {
			throw new IllegalArgumentException("Argument primitiveObjectArray 没有对应的 Primitive 类型");
		}
		Object objects = Array.newInstance(primitiveClass, len);

		// Array.set unwraps each element; a null element cannot be stored in a primitive array and
		// makes it throw IllegalArgumentException.
		for (int i = 0; i < len; i++)
			Array.set(objects, i, primitiveObjectArray[i]);

		return objects;		
	}
	
	/**
	 * Round-trips an int[] through Integer[] and back, printing the values and the array classes.
	 */
	public static void main(String[] args) {
		int[] primitives = {1, 3, 4};
		Integer[] boxed = (Integer[]) toObjectArray(primitives);
		System.out.println(ArrayHelper.asString(boxed));
		
		primitives = (int[]) toPrimitiveArray(boxed);
		System.out.println(ArrayHelper.asString(primitives));
		
		System.out.println(primitives.getClass());
		System.out.println(primitives.getClass().getComponentType());
		
		System.out.println(boxed.getClass());
		System.out.println(boxed.getClass().getComponentType());
	}
}
