/*
 * Generates a JSP 2.0 tag library descriptor that exposes the public static methods of registered
 * classes as EL functions. Classes are registered with a name prefix through addClass. saveToFile
 * then writes the taglib header and, for each class in registration order, one function element
 * per eligible declared method. All names go into one bag that lasts as long as the instance, so a
 * class registered earlier claims a shared name first.
 */
package com.belvotix.util.el;

import com.belvotix.bean.BeanHelper;
import com.belvotix.helper.FileHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.collections.Bag;
import org.apache.commons.collections.HashBag;
import org.apache.commons.lang.StringUtils;

/**
 * 将类转化成el函数的tld文件，用于自动化生成tld配置文件。
 * 
 * 
 */
public class TLDCreateTools {
	/**
	 * classList keeps the registration order, and prefixMap holds one prefix per class, so a class
	 * added twice is listed twice but uses the last prefix. A Hashtable rejects null values, so
	 * the prefix must not be null.
	 */
	private List classList = new Vector();
	private Map prefixMap = new Hashtable();
	private Bag functionNames = new HashBag();

	public void addClass(Class clazz) {
		addClass(clazz, "");
	}

	public void addClass(Class clazz, String prefix) {
		classList.add(clazz);
		prefixMap.put(clazz, prefix);
	}

	private String process(Class clazz) {
		StringBuffer sb = new StringBuffer();

		// The counts include every declared method, public or not, so a private overload still
		// triggers the suffixed entry.
		Bag methodNameCounts = getMethodCountBag(clazz);
		Method[] methods = clazz.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			sb.append(processMethod(m, true));
			// An overloaded name gets a second entry. With f(Object) and f(Object,Object), the
			// first yields f and f1; the second's default f is already taken, which leaves only
			// f2. Which overload comes first follows getDeclaredMethods order, and that order is
			// not specified.
			if (methodNameCounts.getCount(m.getName()) > 1) {
				sb.append(processMethod(m, false));
			}
		}

		return sb.toString();
	}

	private Bag getMethodCountBag(Class clazz) {
		Bag methodNameCounts = new HashBag();
		Method[] methods = clazz.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			methodNameCounts.add(methods[i].getName());
		}
		return methodNameCounts;
	}

	private String processMethod(Method method, boolean defaultName) {
		if (method.getName().equals("main"))
			return "";

		Class clazz = method.getDeclaringClass();
		if (!Modifier.isPublic(method.getModifiers())
				|| !Modifier.isStatic(method.getModifiers()))
			return "";

		// Prefix date with method format gives dateFormat; an empty prefix with format gives
		// format once the result is uncapitalized.
		String name = (String) prefixMap.get(clazz)
				+ StringUtils.capitalize(method.getName());

		name = StringUtils.uncapitalize(name);

		// overloaded methods get the parameter count (and a repeat count) appended to their name
		if (defaultName) {
			if (functionNames.contains(name))
				return "";
			else
				functionNames.add(name);
		} else {
			// Two overloads f(a,b) and f(c,d) both become f2; for the second one the bag count
			// reaches 2, so it is emitted as f22.
			name = name + method.getParameterTypes().length;
			functionNames.add(name);
			if (functionNames.getCount(name) > 1)
				name = name + functionNames.getCount(name);
		}

		StringBuffer sb = new StringBuffer();
		sb.append("    <function>\n").append("        <name>{0}</name>\n")
				.append("        <function-class>{1}</function-class>\n")
				.append("        <function-signature>{2}</function-signature>\n")
				.append("    </function>\n");

		return MessageFormat.format(sb.toString(), new Object[] { name,
				clazz.getName(), returnFunctionSignature(method) });
	}

	private String returnFunctionSignature(Method method) {
		StringBuffer sb = new StringBuffer();
		if (method.getName().equals("main"))
			return "";

		// e.g. java.lang.Integer toInteger ( java.lang.Object )
		sb.append(BeanHelper.getClassTypeName(method.getReturnType())).append(
				" ");
		sb.append(method.getName()).append(" ( ");

		Class[] paramTypes = method.getParameterTypes();
		// Commas go only between parameters, so a method without parameters ends in an opening and
		// closing parenthesis separated by two spaces.
		for (int i = 0; i < paramTypes.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(BeanHelper.getClassTypeName(paramTypes[i]));
		}
		sb.append(" )");
		return sb.toString();
	}

	public void saveToFile(File file) throws IOException {
		StringBuffer sb = new StringBuffer();
		sb
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<taglib xmlns=\"http://java.sun.com/xml/ns/j2ee\"\n    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n    xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/web-jsptaglibrary_2_0.xsd\"\n    version=\"2.0\">\n    <description>A jstl function extended library for jsp 2.0.</description>\n    <tlib-version>1.0</tlib-version>\n    <short-name>f</short-name>\n    <uri>http://www.belvotix.com.cn/taglib/functions</uri>\n");
		// Each class section is preceded by an XML comment that names the class and its prefix.
		for (int i = 0; i < classList.size(); i++) {
			Class clazz = (Class) classList.get(i);
			sb.append("\n    <!-- class = ").append(clazz.getName()).append(
					" , prefix = ").append(prefixMap.get(clazz)).append(
					" -->\n");
			sb.append(process(clazz));
		}
		sb.append("\n</taglib>\n");

		FileHelper.saveToFile(file, sb.toString());
	}

	public static void main(String[] args) throws Exception {
		TLDCreateTools t = new TLDCreateTools();
		t.addClass(TypeFunc.class, "");
		t.addClass(BeanFunc.class, "");
		t.addClass(CollsFunc.class, "");
		t.addClass(MathFunc.class, "");
		t.addClass(DateFunc.class, "");
		t.addClass(HtmlFunc.class, "");
		
		// A single argument is taken as the output path; otherwise the file goes to a default path
		// resolved by FileHelper.toFileForce.
		if (args.length==1)
			t.saveToFile(new File(args[0]));
		else 
			t.saveToFile(FileHelper.toFileForce("/zephyr-function.tld"));
	}
}
