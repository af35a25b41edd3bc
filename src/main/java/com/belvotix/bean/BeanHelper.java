package com.belvotix.bean;

/**
 * Bean related helpers.
 */
public class BeanHelper {
	private BeanHelper() {
	}

	/**
	 * Returns the type name as written in source: "int", "java.lang.String",
	 * "java.lang.String[]".
	 */
	public static String getClassTypeName(Class clazz) {
		// Arrays recurse on the component type, so an int[][] gives "int[][]" instead of "[[I".
		if (clazz.isArray())
			return getClassTypeName(clazz.getComponentType()) + "[]";
		return clazz.getName();
	}
}
