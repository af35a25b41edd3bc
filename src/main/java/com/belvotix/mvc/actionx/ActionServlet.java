/*
 * Front controller servlet. At startup it parses the XML named by the "config" init parameter. For
 * each GET or POST it finds the ActionItem by servlet path, creates fresh action and form
 * instances, fills the form from request parameters, validates it and runs the action. One
 * ActionConfigure is shared by all requests and is only read after init, while per-request objects
 * reach the action through an ActionServletContext.
 */
package com.belvotix.mvc.actionx;

import com.belvotix.helper.RequestHelper;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Action 执行类
 */
public class ActionServlet extends HttpServlet {

	private static final long serialVersionUID = 8191348795833498345L;

	private ActionConfigure cfg = new ActionConfigure();

	private static Logger log = Logger.getLogger(ActionServlet.class);

	public void init() throws ServletException {
		String config = getServletConfig().getInitParameter("config");

		log.debug("get config file: " + config);

		// Resolved as a resource inside the web application; if it is missing, the servlet fails
		// to start.
		InputStream is = getServletContext().getResourceAsStream(config);

		if (is == null) {
			throw new ServletException("config file is nou found: " + config);
		}
		try {
			cfg.init(is);
		} catch (IOException e) {
			log.error(e);
			throw new ServletException("config file can't be parsed: " + config, e);
		}
	}

	public void destroy() {
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		process(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		process(request, response);
	}

	private void process(HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		// The servlet path excludes the context path, so keys in the configuration are
		// context-relative.
		String requestURI = request.getServletPath();

		ActionItem actionItem = cfg.findActionItem(requestURI);
		if (actionItem == null) {
			String descr = "can't find path defined in ActionServlet: "
					+ requestURI;
			log.error(descr);
			response.sendError(HttpServletResponse.SC_NOT_FOUND, descr);
			return;
		}

		log.debug(actionItem);

		// New instances on every request, so actions and forms can keep request data in fields.
		Action action = (Action) loadClass(actionItem.getActionClass());
		if (action == null) {
			throw new ServletException("can't load action class of "
					+ actionItem.getPath() + ": " + actionItem.getActionClass());
		}

		Object form = loadClass(actionItem.getFormClass());
		if (form != null) {
			log.debug("introspecting form...");
			RequestHelper.introspect(request, form);
		} else if (actionItem.getFormClass() != null) {
			throw new ServletException("can't load form class:"
					+ actionItem.getFormClass().getName());
		}

		// Set before validation so an input page reached through asc.error can still read the
		// action and the submitted form.
		request.setAttribute("action", action);
		request.setAttribute("form", form);

		ActionServletContext asc = new ActionServletContext(this, request,
				response, form, actionItem, cfg);

		// When validation fails, the error has already been forwarded or written, so the action is
		// skipped.
		if (!checkValidate(asc)) {
			return;
		}

		log.debug("starting execute action...");

		// The result code is only logged; the action must do any forward, redirect or output
		// itself.
		int ret = action.execute(asc);
		
		log.debug("action result = " + ret);

		log.debug("finished execute action");
	}

	private boolean checkValidate(ActionServletContext asc) throws IOException,
			ServletException {
		Object form = asc.getFormObject();
		if ((form != null) && (form instanceof Validator)) {
			log.debug("check form validate...");
			try {
				((Validator) form).validate();
			} catch (ValidateException e) {
				log.debug("form is invalidate.", e);
				asc.error(e.getMessage());

				return false;
			}
		}

		return true;
	}

	/**
	 * Uses the no-arg constructor. Any failure is logged and yields null, which the callers turn
	 * into a ServletException when a class was configured.
	 */
	private Object loadClass(Class clazz) {
		if (clazz == null) {
			return null;
		}
		try {
			return clazz.newInstance();
		} catch (Throwable e) {
			log.error(e);
		}
		return null;
	}
}
