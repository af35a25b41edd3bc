/*
 * Lets EL expressions call any method on a bean by name. Each invokeN puts its N arguments into an
 * array, in order, and hands it to one private helper that calls MethodUtils.invokeMethod.
 */
package com.belvotix.util.el;

import com.belvotix.bean.MethodUtils;

import javax.servlet.jsp.JspTagException;

/**
 * BeanFunc提供在el中调用bean的方法的功能，以及显式调用方法的功能。
 *
 */
public class BeanFunc {

	private static Object invokeMethod(Object bean, String methodName,
			Object[] args) throws JspTagException {
		// Any Throwable, errors included, becomes a JspTagException whose message is e.toString();
		// no cause is attached.
		try {
			return MethodUtils.invokeMethod(bean, methodName, args);
		}
		catch (Throwable e) {
			throw new JspTagException("方法调用失败：" + e.toString());
		}
	}
	
	public static Object invoke(Object bean, String methodName) throws JspTagException {
		// The no-argument form passes null rather than an empty array.
		return invokeMethod(bean, methodName, null);
	}
	
	public static Object invoke1(Object bean, String methodName, Object arg) throws Exception {
		return invokeMethod(bean, methodName, new Object[] { arg });
	}

	public static Object invoke2(Object bean, String methodName, Object arg1, Object arg2)
			throws Exception {
		return invokeMethod(bean, methodName, new Object[] { arg1, arg2 });
	}

	public static Object invoke3(Object bean, String methodName, Object arg1, Object arg2,
			Object arg3) throws Exception {
		return invokeMethod(bean, methodName, new Object[] { arg1, arg2, arg3 });
	}
	
	public static Object invoke4(Object bean, String methodName, Object arg1, Object arg2,
			Object arg3, Object arg4) throws Exception {
		return invokeMethod(bean, methodName, new Object[]{arg1,arg2,arg3,arg4});
	}
	
	/**
	 * Sample calls on a String: length, then charAt with an Integer argument, then indexOf with a
	 * String argument.
	 */
	public static void main(String[] args) throws Exception {
		Object o = BeanFunc.invoke("abcd", "length");
		System.out.println(o);
		o = BeanFunc.invoke1("abcd", "charAt", new Integer(2));
		System.out.println(o);
		o =  BeanFunc.invoke1("abcd", "indexOf", "d");
		System.out.println(o);
	}
}
