/*
 * Converts arrays, collections and iterators into List instances, and tests a collection for a
 * string while ignoring case.
 */
package com.belvotix.helper;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CollsHelper {
	public static List toList(Object array) {
		if (array == null)
			return null;

		// Object arrays become a fixed-size view backed by the array itself, while primitive
		// arrays such as int[] are boxed element by element into a new Vector; a non-array
		// argument makes Array.getLength throw IllegalArgumentException.
		if (array instanceof Object[])
			return Arrays.asList((Object[])array);

		int size = Array.getLength(array);
		List list = new Vector(size);
		for (int i = 0; i < size; i++)
			list.add(Array.get(array, i));

		return list;
	}

	public static List toList(Collection colls) {
		// A List is returned as the same instance, not copied.
		if (colls instanceof List) return (List)colls;
		return toList(colls.iterator(), colls.size());
	}

	public static List toList(Iterator iterator) {
		return toList(iterator, 20);
	}

	public static List toList(Iterator iterator, int initialCapacity) {
		if (iterator == null)
			throw new NullPointerException("Iterator must not be null");
		if (initialCapacity < 1)
			throw new IllegalArgumentException("initialCapacity must be > 0");

		List list = new Vector(initialCapacity);

		while (iterator.hasNext())
			list.add(iterator.next());

		return list;
	}

	public static boolean containsIgnoreCase(Collection colls, String text) {
		Iterator iter = colls.iterator();
		// Each element is compared through its toString(), so non-string elements match by their
		// text form.
		while (iter.hasNext())
			if (iter.next().toString().equalsIgnoreCase(text))
				return true;

		return false;
	}
}
