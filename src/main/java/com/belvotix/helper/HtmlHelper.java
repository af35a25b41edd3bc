package com.belvotix.helper;

import javax.servlet.http.HttpServletRequest;

/**
 * Request URL helpers for building links in pages.
 */
public class HtmlHelper {

	private HtmlHelper() {
	}

	/**
	 * The URI and query string the browser asked for; in a page reached by a forward these are the
	 * original request's, not the page's.
	 */
	public static String getRequestURLWithParameters(HttpServletRequest request) {
		// The container sets this on a forwarded request. A plain request falls through to its own
		// URI.
		String uri = (String) request.getAttribute("javax.servlet.forward.request_uri");
		String query;
		if (uri != null) {
			query = (String) request.getAttribute("javax.servlet.forward.query_string");
		} else {
			uri = request.getRequestURI();
			query = request.getQueryString();
		}
		return (query == null || query.length() == 0) ? uri : uri + "?" + query;
	}

	/**
	 * Sets the parameter name to value in the url's query string, replacing every old value or
	 * appending it; a null value removes the parameter.
	 */
	public static String replaceURLParameter(String url, String name, String value) {
		int q = url.indexOf('?');
		String base = q < 0 ? url : url.substring(0, q);
		StringBuffer query = new StringBuffer();
		if (q >= 0) {
			String[] pairs = url.substring(q + 1).split("&");
			for (int i = 0; i < pairs.length; i++) {
				// Empty pairs from "&&" or a trailing "&" are dropped, and so is a bare name
				// without "=".
				if (pairs[i].length() == 0 || pairs[i].equals(name) || pairs[i].startsWith(name + "="))
					continue;
				query.append(query.length() > 0 ? "&" : "").append(pairs[i]);
			}
		}
		if (value != null)
			query.append(query.length() > 0 ? "&" : "").append(name).append('=').append(CodecHelper.encodeURL(value));
		return query.length() > 0 ? base + "?" + query : base;
	}
}
