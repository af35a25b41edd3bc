/*
 * Static EL entry points that pass their arguments to CollsHelper's toList and containsIgnoreCase
 * and return its results directly.
 */
package com.belvotix.util.el;

import com.belvotix.helper.CollsHelper;

import java.util.Collection;
import java.util.List;

/**
 * EL functions over CollsHelper.
 */
public class CollsFunc {

	public static List toList(Object array) {
		return CollsHelper.toList(array);
	}

	public static boolean containsIgnoreCase(Collection colls, String text) {
		return CollsHelper.containsIgnoreCase(colls, text);
	}
}
