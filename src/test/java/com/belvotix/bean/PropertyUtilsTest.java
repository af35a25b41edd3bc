/*
 * Exercises PropertyUtils path expressions on Bean: dotted nesting, "[n]" on arrays, lists and
 * indexed accessors, and "(k)" on maps and mapped accessors, with values converted to the target
 * type. It also checks the exceptions for unknown names and failed conversion, and reading and
 * writing fields directly.
 */
package com.belvotix.bean;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.belvotix.helper.TypeHelper;
import com.belvotix.util.el.TypeFunc;

public class PropertyUtilsTest
{
	/**
	 * Offers each property shape the paths reach: scalar, nested bean, array, list, map, and
	 * indexed and mapped accessor pairs that have no plain getter.
	 */
	public static class Bean
	{
		private int age;
		private Bean child;
		private String[] tags = { "a", "b" };
		private List items = new ArrayList();
		private Map attrs = new HashMap();
		private int[] scores = new int[3];
		private Map labels = new HashMap();

		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
		public Bean getChild() { return child; }
		public void setChild(Bean child) { this.child = child; }
		public String[] getTags() { return tags; }
		public List getItems() { return items; }
		public Map getAttrs() { return attrs; }
		public int getScore(int i) { return scores[i]; }
		public void setScore(int i, int v) { scores[i] = v; }
		public Object getLabel(String key) { return labels.get(key); }
		public void setLabel(String key, Object v) { labels.put(key, v); }
	}

	@Test
	public void getsAndSetsByPath() throws Exception
	{
		Bean b = new Bean();
		b.setChild(new Bean());
		b.getItems().add("x");
		b.getItems().add("y");
		// The string "42" is converted to int, so reading it back yields Integer 42.
		PropertyUtils.setProperty(b, "age", "42");
		PropertyUtils.setProperty(b, "child.age", new Long(7));
		// An Integer written into the String array is stored as "5".
		PropertyUtils.setProperty(b, "tags[1]", new Integer(5));
		PropertyUtils.setProperty(b, "items[1]", "z");
		// No getScore() exists, so "score[2]" has to go through getScore(int) and setScore(int,
		// int).
		PropertyUtils.setProperty(b, "score[2]", "9");
		PropertyUtils.setProperty(b, "attrs(k)", "v");
		PropertyUtils.setProperty(b, "label(k)", "w");
		assertEquals(new Integer(42), PropertyUtils.getProperty(b, "age"));
		assertEquals(new Integer(7), PropertyUtils.getProperty(b, "child.age"));
		assertEquals("5", PropertyUtils.getProperty(b, "tags[1]"));
		assertEquals("z", PropertyUtils.getProperty(b, "items[1]"));
		assertEquals(new Integer(9), PropertyUtils.getProperty(b, "score[2]"));
		assertEquals("v", PropertyUtils.getProperty(b, "attrs(k)"));
		assertEquals("w", PropertyUtils.getProperty(b, "label(k)"));
		assertEquals(new Integer(12), TypeHelper.toInteger("12"));
		assertEquals(new Date(0), TypeFunc.toDate(new Long(0)));
	}

	@Test
	public void reportsMissingPropertyAndBadConversion() throws Exception
	{
		Bean b = new Bean();
		// Runs twice so that a second lookup of the same missing name still throws.
		for (int i = 0; i < 2; i++) {
			try {
				PropertyUtils.getProperty(b, "nope");
				fail();
			} catch (NoFoundPropertyException e) {
			}
		}
		try {
			PropertyUtils.setProperty(b, "age", "abc");
			fail();
		} catch (InvorkMethodException e) {
		}
		try {
			TypeHelper.toBoolean("maybe");
			fail();
		} catch (ConversionException e) {
		}
	}

	@Test
	public void privateFieldsAndNullIndexedHolder() throws Exception
	{
		Bean b = new Bean();
		// Bean has no setter for tags, so setField must write the field itself; age is set the
		// same way from a string.
		PropertyUtils.setField(b, "age", "3");
		assertEquals(new Integer(3), PropertyUtils.getField(b, "age"));
		PropertyUtils.setField(b, "tags", null);
		// Indexing into a null array gives null rather than an exception.
		assertNull(PropertyUtils.getProperty(b, "tags[0]"));
	}
}
