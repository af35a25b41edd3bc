package com.belvotix.helper;

/**
 * Helpers for object and primitive arrays.
 */
public class ArrayHelper {

	private ArrayHelper() {
	}

	/**
	 * Index of the first element equal to o, or -1 when absent.
	 */
	public static int indexOf(Object[] array, Object o) {
		for (int i = 0; i < array.length; i++) {
			// Null is matched by identity and everything else by equals, so a null element can be
			// found.
			if (o == null ? array[i] == null : o.equals(array[i]))
				return i;
		}
		return -1;
	}

	public static void assertIsArray(Object array) {
		// Null counts as not an array.
		if (array == null || !array.getClass().isArray())
			throw new IllegalArgumentException("Argument is not an array: " + array);
	}

	/**
	 * e.g. {1, 3, 4}, for object and primitive arrays.
	 */
	public static String asString(Object array) {
		// Primitive arrays are boxed first, so an int[] prints its numbers, not an array
		// reference.
		Object[] objects = PrimitiveHelper.toObjectArray(array);
		StringBuffer sb = new StringBuffer("{");
		for (int i = 0; i < objects.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(objects[i]);
		}
		return sb.append("}").toString();
	}
}
