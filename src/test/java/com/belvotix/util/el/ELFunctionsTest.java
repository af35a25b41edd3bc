/*
 * Runs TLDCreateTools.main to write a TLD file into a temporary folder, then parses every function
 * element. Each signature is resolved by reflection to a static Method, checked and stored under
 * its TLD name. The stored count must equal the number of public static methods, other than main,
 * in the six function classes. Sample calls through call then check each function's results, and
 * one error case.
 */
package com.belvotix.util.el;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspTagException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.belvotix.helper.PrimitiveHelper;

public class ELFunctionsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Maps TLD function names to their Methods; filled by the parse loop before any call.
	 */
	private Map functions = new HashMap();

	/**
	 * Invokes the static method with no target, unwrapping InvocationTargetException so the test
	 * sees the function's own exception, such as the JspTagException expected at the end.
	 */
	private Object call(String name, Object[] args) throws Exception {
		try {
			return ((Method) functions.get(name)).invoke(null, args);
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}

	/**
	 * Trimmed text of the first descendant with this tag; the tag must be present, or item(0) is
	 * null.
	 */
	private static String text(Element e, String tag) {
		return e.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	@Test
	public void toolWritesTheTLDOfEveryFunctionAndTheyWork() throws Exception {
		File tld = new File(tmp.getRoot(), "f.tld");
		TLDCreateTools.main(new String[] { tld.getPath() });
		NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(tld).getElementsByTagName("function");
		for (int i = 0; i < list.getLength(); i++) {
			Element f = (Element) list.item(i);
			String sig = text(f, "function-signature");
			// The text between the parentheses, split on commas and their surrounding spaces. For
			// "java.lang.Integer toInteger(java.lang.String)" this gives ["java.lang.String"];
			// "()" gives [""].
			String[] types = sig.substring(sig.indexOf('(') + 1, sig.indexOf(')')).trim().split("\\s*,\\s*");
			// A single empty entry means no parameters.
			Class[] params = new Class[types[0].length() == 0 ? 0 : types.length];
			for (int j = 0; j < params.length; j++) {
				// Primitive names such as int are mapped here because Class.forName cannot load
				// them; a null result means a class name.
				Class p = PrimitiveHelper.toPrimitiveClass(types[j]);
				params[j] = p != null ? p : Class.forName(types[j]);
			}
			// The method name lies between the first space and the opening parenthesis.
			String name = sig.substring(sig.indexOf(' ') + 1, sig.indexOf('(')).trim();
			Method m = Class.forName(text(f, "function-class")).getMethod(name, params);
			assertTrue(sig, Modifier.isStatic(m.getModifiers()));
			// The signature's first word must equal Class.getName of the return type, for example
			// "int" or "java.lang.String".
			assertEquals(sig, m.getReturnType().getName(), sig.substring(0, sig.indexOf(' ')));
			// put returns null only if the name was not yet stored, so duplicate TLD names fail.
			assertTrue(text(f, "name"), functions.put(text(f, "name"), m) == null);
		}
		Class[] classes = { TypeFunc.class, BeanFunc.class, CollsFunc.class, MathFunc.class, DateFunc.class, HtmlFunc.class };
		int count = 0;
		for (int i = 0; i < classes.length; i++) {
			Method[] ms = classes[i].getDeclaredMethods();
			for (int j = 0; j < ms.length; j++)
				if (Modifier.isPublic(ms[j].getModifiers()) && Modifier.isStatic(ms[j].getModifiers()) && !ms[j].getName().equals("main"))
					count++;
		}
		// Every public static method except main must appear in the TLD exactly once.
		assertEquals(count, functions.size());

		assertEquals(new Integer(12), call("toInteger", new Object[] { "12" }));
		assertEquals(new Integer(4), call("invoke", new Object[] { "abcd", "length" }));
		assertEquals(new Character('c'), call("invoke1", new Object[] { "abcd", "charAt", new Integer(2) }));
		assertEquals("bcd", call("invoke2", new Object[] { "abcd", "substring", new Integer(1), new Integer(4) }));
		assertEquals(Arrays.asList(new Object[] { new Long(5) }), call("toList", new Object[] { new long[] { 5 } }));
		assertEquals(Boolean.TRUE, call("containsIgnoreCase", new Object[] { Arrays.asList(new String[] { "A" }), "a" }));
		assertEquals(new Integer(3), call("intDiv", new Object[] { new Integer(7), new Integer(2) }));
		// Rounds toward positive infinity: 7/2 gives 4, and -7/2 gives -3.
		assertEquals(new Integer(4), call("intDivUp", new Object[] { new Integer(7), new Integer(2) }));
		assertEquals(new Integer(-3), call("intDivUp", new Object[] { new Integer(-7), new Integer(2) }));
		assertEquals(new Integer(2), call("makeInt", new Object[] { new Double(2.5) }));
		assertEquals(new Integer(3), call("makeIntUp", new Object[] { new Double(2.5) }));
		// 86400000 * 3 / 2 is 1.5 days, noon UTC on the 2nd; the half day keeps the formatted date
		// on the 2nd for zone offsets from -12 to under +12 hours.
		assertEquals("1970-01-02", call("formatDate", new Object[] { new Date(86400000L * 3 / 2), "yyyy-MM-dd" }));
		// now and yestoday must be one day apart, within one hour.
		assertEquals(86400000L, ((Date) call("now", null)).getTime() - ((Date) call("yestoday", null)).getTime(), 3600000);
		// Each of the two spaces becomes its own &nbsp;.
		assertEquals("&lt;a&gt;&nbsp;&nbsp;&amp;", call("escapeHtml", new Object[] { "<a>  &" }));
		// UTF-8 percent-encoding, with the space turned into a plus.
		assertEquals("%E4%B8%AD+a", call("encodeURL", new Object[] { "中 a" }));
		assertEquals("中 a", call("decodeURL", new Object[] { "%E4%B8%AD+a" }));
		// An unknown method name must end in JspTagException.
		try {
			call("invoke", new Object[] { "abcd", "noSuchMethod" });
			fail();
		} catch (JspTagException e) {
		}
	}
}
