package com.belvotix.helper;

import java.beans.PropertyDescriptor;
import java.util.Enumeration;

import javax.servlet.ServletRequest;

import org.apache.log4j.Logger;

import com.belvotix.bean.NoFoundPropertyException;
import com.belvotix.bean.PropertyUtils;

/**
 * Fills form beans from request parameters.
 */
public class RequestHelper {

	private static Logger log = Logger.getLogger(RequestHelper.class);

	private RequestHelper() {
	}

	/**
	 * Sets each request parameter on the form's property of the same name through
	 * PropertyUtils.setProperty; array properties take all the values, others the first.
	 * Parameters the form has no property for are skipped.
	 */
	public static void introspect(ServletRequest request, Object form) {
		Enumeration names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			String[] values = request.getParameterValues(name);
			PropertyDescriptor pd = PropertyUtils.getPropertyDescriptor(form, name);
			// When there is no descriptor or the type is not an array, the first value is taken.
			Object value = (pd != null && pd.getPropertyType() != null && pd.getPropertyType().isArray())
					? (Object) values : values[0];
			try {
				// A missing property is logged at debug. Other failures, such as a bad conversion,
				// are logged at warn, and the loop goes on.
				PropertyUtils.setProperty(form, name, value);
			} catch (NoFoundPropertyException e) {
				log.debug("skip parameter: " + e.getMessage());
			} catch (Exception e) {
				log.warn("can't set parameter " + name + ": " + e.getMessage());
			}
		}
	}
}
