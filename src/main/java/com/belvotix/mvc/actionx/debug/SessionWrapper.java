/*
 * Keeps session attributes in a HashMap; creation time and the inactivity interval are stored but
 * never change by themselves, and no expiry is enforced. The legacy value methods delegate to
 * their attribute counterparts.
 */
package com.belvotix.mvc.actionx.debug;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * In-memory HttpSession stand-in used by ActionDebugger to run actions outside a container.
 * Attributes live in a map; invalidate only clears them.
 */
public class SessionWrapper implements HttpSession {
	private Map attributes = new HashMap();
	private ServletContext context;
	private long creationTime = System.currentTimeMillis();
	private int maxInactiveInterval = 1800;

	public SessionWrapper() {
		// Each session built this way gets its own new context with no servlet, so such sessions
		// share no context attributes.
		this(new ServletContextWrapper(null));
	}

	public SessionWrapper(ServletContext context) {
		this.context = context;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public String getId() {
		// Built from the identity hash code, e.g. "debug-1b6d3586", so it stays the same for this
		// object but is not guaranteed unique across objects.
		return "debug-" + Integer.toHexString(System.identityHashCode(this));
	}

	public long getLastAccessedTime() {
		// Nothing records accesses, so this is always the creation time.
		return creationTime;
	}

	public ServletContext getServletContext() {
		return context;
	}

	public void setMaxInactiveInterval(int interval) {
		maxInactiveInterval = interval;
	}

	public int getMaxInactiveInterval() {
		return maxInactiveInterval;
	}

	public HttpSessionContext getSessionContext() {
		return null;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public Object getValue(String name) {
		return getAttribute(name);
	}

	public Enumeration getAttributeNames() {
		return Collections.enumeration(attributes.keySet());
	}

	public String[] getValueNames() {
		return (String[]) attributes.keySet().toArray(new String[0]);
	}

	public void setAttribute(String name, Object value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	public void putValue(String name, Object value) {
		setAttribute(name, value);
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	public void removeValue(String name) {
		removeAttribute(name);
	}

	public void invalidate() {
		// Only the attributes are cleared; the session stays usable afterwards.
		attributes.clear();
	}

	public boolean isNew() {
		return false;
	}
}
