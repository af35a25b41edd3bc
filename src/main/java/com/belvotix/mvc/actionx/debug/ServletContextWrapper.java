/*
 * Acts as the servlet context for code run without a container: attributes sit in a HashMap,
 * resources resolve against the classpath root, and the one servlet passed to the constructor
 * answers every servlet lookup. Queries that need a deployed web application, such as MIME types,
 * real paths, resource listings and init parameters, return null or nothing.
 */
package com.belvotix.mvc.actionx.debug;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

/**
 * In-memory ServletContext stand-in used by ActionDebugger to run actions outside a container.
 * Attributes live in a map, resources are read from the classpath root, dispatchers only log.
 */
public class ServletContextWrapper implements ServletContext {
	private static Logger log = Logger.getLogger(ServletContextWrapper.class);
	private Map attributes = new HashMap();
	/**
	 * May be null, in which case getServlet returns null and both servlet enumerations are empty.
	 */
	private HttpServlet servlet;

	/**
	 * @param servlet the servlet owning this context, may be null
	 */
	public ServletContextWrapper(HttpServlet servlet) {
		this.servlet = servlet;
	}

	public String getContextPath() {
		return "";
	}

	public ServletContext getContext(String uripath) {
		// Any URI path maps back to this same context.
		return this;
	}

	public int getMajorVersion() {
		// Together with getMinorVersion this reports Servlet API 2.5.
		return 2;
	}

	public int getMinorVersion() {
		return 5;
	}

	public String getMimeType(String file) {
		return null;
	}

	public Set getResourcePaths(String path) {
		return null;
	}

	public URL getResource(String path) {
		// A leading slash is added when missing so the lookup starts at the classpath root;
		// "conf/app.xml" becomes "/conf/app.xml" instead of being resolved against this class's
		// package.
		return ServletContextWrapper.class.getResource(path.startsWith("/") ? path : "/" + path);
	}

	public InputStream getResourceAsStream(String path) {
		return ServletContextWrapper.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
	}

	public RequestDispatcher getRequestDispatcher(String path) {
		return new RequestDispatcherWrapper(path);
	}

	public RequestDispatcher getNamedDispatcher(String name) {
		return new RequestDispatcherWrapper(name);
	}

	public Servlet getServlet(String name) {
		// The name is not checked; every name yields the same servlet.
		return servlet;
	}

	public Enumeration getServlets() {
		Vector v = new Vector();
		if (servlet != null) {
			v.add(servlet);
		}
		return v.elements();
	}

	public Enumeration getServletNames() {
		Vector v = new Vector();
		if (servlet != null) {
			v.add(servlet.getClass().getName());
		}
		return v.elements();
	}

	public void log(String msg) {
		// Plain messages go out at info level, and messages carrying an exception at error level.
		log.info(msg);
	}

	public void log(Exception exception, String msg) {
		log.error(msg, exception);
	}

	public void log(String message, Throwable throwable) {
		log.error(message, throwable);
	}

	public String getRealPath(String path) {
		return null;
	}

	public String getServerInfo() {
		return "ActionDebugger/1.0";
	}

	public String getInitParameter(String name) {
		return null;
	}

	public Enumeration getInitParameterNames() {
		return Collections.enumeration(Collections.EMPTY_LIST);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public Enumeration getAttributeNames() {
		return Collections.enumeration(attributes.keySet());
	}

	public void setAttribute(String name, Object value) {
		// A null value removes the attribute, as the servlet API requires.
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	public String getServletContextName() {
		return "ActionDebugger";
	}
}
