/*
 * Backs the HttpServletRequest interface with an ordered parameter map and an attribute map.
 * Parameters flow in through addParameter and out through getParameter, getParameterValues,
 * getParameterMap and getQueryString, which all read the same map. Server, client and path queries
 * answer with constants, and header, cookie and user queries report nothing. Because getRequestURI
 * is empty and no forward attributes are set, HtmlHelper.getRequestURLWithParameters on this
 * request with a=1 yields "?a=1".
 */
package com.belvotix.mvc.actionx.debug;

import java.io.BufferedReader;
import java.io.StringReader;
import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * In-memory HttpServletRequest stand-in used by ActionDebugger to run actions outside a container.
 * Parameters are added with addParameter, attributes live in a map, the session is the one given
 * to the constructor, and there is no body or headers. It looks like a GET to
 * http://localhost with an empty context and servlet path.
 */
public class RequestWrapper implements HttpServletRequest {
	/**
	 * May be null; the getSession methods hand it back as it is and never create one.
	 */
	private HttpSession session;
	/** name -> String[], in the order names were first added */
	private Map parameters = new LinkedHashMap();
	/**
	 * A HashMap, so getAttributeNames gives no fixed order.
	 */
	private Map attributes = new HashMap();
	/**
	 * Only stored and returned; nothing is decoded with it.
	 */
	private String characterEncoding;

	public RequestWrapper(HttpSession session) {
		this.session = session;
	}

	/**
	 * Adds a value to a parameter; earlier values are kept, so getParameter still returns the first.
	 */
	public void addParameter(String name, String value) {
		String[] old = (String[]) parameters.get(name);
		// Grows by copying into an array one longer, so adding "x" then "y" under "a" stores {"x",
		// "y"}. Putting an existing key again keeps its first position in the LinkedHashMap.
		String[] values = new String[(old == null) ? 1 : old.length + 1];
		if (old != null) {
			System.arraycopy(old, 0, values, 0, old.length);
		}
		values[values.length - 1] = value;
		parameters.put(name, values);
	}

	public String getParameter(String name) {
		String[] values = (String[]) parameters.get(name);
		// Stored arrays hold at least one value, because addParameter always writes one.
		return (values == null) ? null : values[0];
	}

	public Enumeration getParameterNames() {
		return Collections.enumeration(parameters.keySet());
	}

	public String[] getParameterValues(String name) {
		// Returns the stored array itself, not a copy; null for an unknown name.
		return (String[]) parameters.get(name);
	}

	public Map getParameterMap() {
		// A read-only view: later addParameter calls show through it, and the arrays inside are
		// the stored ones.
		return Collections.unmodifiableMap(parameters);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public Enumeration getAttributeNames() {
		return Collections.enumeration(attributes.keySet());
	}

	public void setAttribute(String name, Object value) {
		// A null value removes the name, as the servlet API requires.
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	public String getCharacterEncoding() {
		return characterEncoding;
	}

	public void setCharacterEncoding(String env) {
		characterEncoding = env;
	}

	public int getContentLength() {
		// -1 is the servlet API's value for an unknown length.
		return -1;
	}

	public String getContentType() {
		return null;
	}

	public ServletInputStream getInputStream() {
		// Reports end of stream at once, so any read of the body finds nothing.
		return new ServletInputStream() {
			public int read() {
				return -1;
			}
		};
	}

	public BufferedReader getReader() {
		return new BufferedReader(new StringReader(""));
	}

	public String getProtocol() {
		return "HTTP/1.1";
	}

	public String getScheme() {
		return "http";
	}

	public String getServerName() {
		return "localhost";
	}

	public int getServerPort() {
		return 80;
	}

	public String getRemoteAddr() {
		return "127.0.0.1";
	}

	public String getRemoteHost() {
		return "localhost";
	}

	public int getRemotePort() {
		return 0;
	}

	public String getLocalName() {
		return "localhost";
	}

	public String getLocalAddr() {
		return "127.0.0.1";
	}

	public int getLocalPort() {
		return 80;
	}

	public Locale getLocale() {
		return Locale.getDefault();
	}

	public Enumeration getLocales() {
		return Collections.enumeration(Collections.singletonList(Locale.getDefault()));
	}

	public boolean isSecure() {
		return false;
	}

	public RequestDispatcher getRequestDispatcher(String path) {
		return new RequestDispatcherWrapper(path);
	}

	public String getRealPath(String path) {
		return null;
	}

	public String getAuthType() {
		return null;
	}

	public Cookie[] getCookies() {
		return null;
	}

	public long getDateHeader(String name) {
		return -1;
	}

	public String getHeader(String name) {
		return null;
	}

	public Enumeration getHeaders(String name) {
		return Collections.enumeration(Collections.EMPTY_LIST);
	}

	public Enumeration getHeaderNames() {
		return Collections.enumeration(Collections.EMPTY_LIST);
	}

	public int getIntHeader(String name) {
		return -1;
	}

	public String getMethod() {
		return "GET";
	}

	public String getPathInfo() {
		return null;
	}

	public String getPathTranslated() {
		return null;
	}

	public String getContextPath() {
		return "";
	}

	/**
	 * Builds "a=1&b=2" from the parameters, without URL encoding; null when there are none.
	 */
	public String getQueryString() {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = parameters.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String[] values = (String[]) entry.getValue();
			for (int i = 0; i < values.length; i++) {
				// The values of one name come together in the order they were added, so a={1,2}
				// then b={x} gives "a=1&a=2&b=x".
				sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(values[i]);
			}
		}
		return (sb.length() > 0) ? sb.toString() : null;
	}

	public String getRemoteUser() {
		return null;
	}

	public boolean isUserInRole(String role) {
		return false;
	}

	public Principal getUserPrincipal() {
		return null;
	}

	public String getRequestedSessionId() {
		return (session == null) ? null : session.getId();
	}

	public String getRequestURI() {
		return getContextPath() + getServletPath();
	}

	public StringBuffer getRequestURL() {
		return new StringBuffer("http://localhost").append(getRequestURI());
	}

	public String getServletPath() {
		return "";
	}

	public HttpSession getSession(boolean create) {
		// The create flag is ignored: when no session was given, null comes back even for true.
		return session;
	}

	public HttpSession getSession() {
		return session;
	}

	public boolean isRequestedSessionIdValid() {
		return session != null;
	}

	public boolean isRequestedSessionIdFromCookie() {
		// Any given session is treated as having come from a cookie.
		return session != null;
	}

	public boolean isRequestedSessionIdFromURL() {
		return false;
	}

	/**
	 * The old spelling, which the interface keeps alongside isRequestedSessionIdFromURL.
	 */
	public boolean isRequestedSessionIdFromUrl() {
		return false;
	}
}
