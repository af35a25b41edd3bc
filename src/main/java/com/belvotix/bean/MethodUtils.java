package com.belvotix.bean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflective method calls with argument conversion.
 */
public class MethodUtils {
	private MethodUtils() {
	}

	/**
	 * Calls the public method of bean with the given name and argument count (null args means
	 * none). Methods taking the arguments as they are win; otherwise the arguments are converted
	 * through ConvertHelper, preferring methods that need no conversion of a non-String to String.
	 * @throws InvorkMethodException if no method fits or the call fails
	 */
	public static Object invokeMethod(Object bean, String name, Object[] args)
		throws InvorkMethodException
	{
		// Null args means a no-argument call, matched against methods with parameter count 0.
		if (args == null)
			args = new Object[0];
		String beanMethod = bean.getClass().getName() + "." + name;
		Method[] methods = bean.getClass().getMethods();
		// Three passes, from strictest to loosest. Within one level the order of getMethods
		// decides which overload is tried first.
		for (int level = 0; level < 3; level++) {
			for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];
				if (!method.getName().equals(name) || method.getParameterTypes().length != args.length)
					continue;
				Object[] values = convertArgs(method.getParameterTypes(), args, level);
				if (values == null)
					continue;
				try {
					// Only the first fitting method is invoked. If it throws, no other overload is
					// tried.
					return getAccessibleMethod(method).invoke(bean, values);
				} catch (InvocationTargetException e) {
					throw new InvorkMethodException(beanMethod + ": " + e.getTargetException().toString());
				} catch (Throwable e) {
					throw new InvorkMethodException(beanMethod + ": " + e.toString());
				}
			}
		}
		throw new InvorkMethodException("not found method " + beanMethod + " with " + args.length + " arguments");
	}

	/**
	 * Level 0 accepts only arguments usable as they are, level 1 also converts except a non-String
	 * to String, level 2 converts anything. Returns null when the arguments do not fit.
	 */
	private static Object[] convertArgs(Class[] types, Object[] args, int level) {
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			// A null fits any reference parameter but no primitive one.
			if (args[i] == null) {
				if (types[i].isPrimitive())
					return null;
				continue;
			}
			try {
				Object value = ConvertHelper.convert(args[i], types[i]);
				// Identity shows whether a conversion happened. Level 0 refuses any conversion,
				// and level 1 refuses one whose result is a String.
				if (value != args[i] && (level == 0 || level == 1 && value instanceof String))
					return null;
				values[i] = value;
			} catch (ConversionException e) {
				return null;
			}
		}
		return values;
	}

	/**
	 * A public method declared in a non-public class (e.g. a JDK inner class) is looked up on a
	 * public superclass or interface, so it can be invoked.
	 */
	private static Method getAccessibleMethod(Method method) {
		if (Modifier.isPublic(method.getDeclaringClass().getModifiers()))
			return method;
		for (Class c = method.getDeclaringClass(); c != null; c = c.getSuperclass()) {
			Class[] candidates = c.getInterfaces();
			// Index -1 stands for c itself, followed by its direct interfaces.
			for (int i = -1; i < candidates.length; i++) {
				Class candidate = i < 0 ? c : candidates[i];
				if (!Modifier.isPublic(candidate.getModifiers()))
					continue;
				try {
					return candidate.getMethod(method.getName(), method.getParameterTypes());
				} catch (NoSuchMethodException e) {
				}
			}
		}
		// When no public declaration is found, the method is returned as is. An access failure
		// then surfaces from invoke as InvorkMethodException.
		return method;
	}
}
