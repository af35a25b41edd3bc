/*
 * Guards requests behind a session check: init reads the session attribute name, a comma-separated
 * list of paths to let through and a redirect target from the filter's init parameters. doFilter
 * passes listed paths straight on, redirects requests whose session lacks the attribute, and
 * passes the rest on.
 */
package com.belvotix.filter;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class CheckUserSessionFilter implements Filter {
	private static Logger log = Logger.getLogger(CheckUserSessionFilter.class);

	private String sessionName = null;

	private String ignoreFiles = null;

	private String redirectURI = null;

	/**
	 * Holds each ignore entry trimmed and lower-cased, e.g. " /Login.jsp, /a.jsp" becomes
	 * [/login.jsp, /a.jsp]; it stays empty when the ignore parameter is absent, so then every path
	 * is checked.
	 */
	private List ignoreFilesList = null;

	public void init(FilterConfig filterConfig) throws ServletException {
		sessionName = filterConfig.getInitParameter("session");
		ignoreFiles = filterConfig.getInitParameter("ignore");
		redirectURI = filterConfig.getInitParameter("redirect");
		ignoreFilesList = new Vector();

		if (ignoreFiles != null) {
			String[] ignoreFilesArray = ignoreFiles.split(",");
			for (int i = 0; i < ignoreFilesArray.length; i++)
				ignoreFilesList.add(ignoreFilesArray[i].trim().toLowerCase());
		}

		log.debug(ignoreFilesList);
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest httprequest = (HttpServletRequest)request;
		HttpServletResponse httpresponse = (HttpServletResponse)response;

		String servletPath = httprequest.getServletPath();

		log.debug(ignoreFilesList);
		log.debug(servletPath.toLowerCase());

		// The servlet path is lower-cased too, so matching ignores case but is otherwise exact,
		// with no wildcards.
		if (ignoreFilesList.contains(servletPath.toLowerCase())) {
			log.debug("filter(" + servletPath + "): needn't filter");

			chain.doFilter(request, response);
			return;
		}

		// getSession() creates a session when none exists, so a first visit reaches the redirect
		// branch instead of failing.
		if (httprequest.getSession().getAttribute(sessionName) == null) {
			log.debug("filter(" + servletPath + "): not found session[" + sessionName + "]");

			// Nothing further down the chain runs for such a request; the redirect parameter is
			// appended to the context path as given.
			httpresponse.sendRedirect(httprequest.getContextPath() + redirectURI);
		} else {
			log.debug("filter(" + servletPath + "): found session[" + sessionName + "]");
			chain.doFilter(request, response);
		}
	}

	public void destroy() {
	}
}
