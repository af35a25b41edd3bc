/*
 * Front controller that loads the mapping file named by the config init parameter into an
 * ActionConfigure at startup. On every GET or POST it turns the servlet path into a key and looks
 * up its entry. It then creates the action, and the form if one is named, by class name, and fills
 * the form from the request. Finally it calls execute with an ActionServletContext. A fresh action
 * and form are created for each request, so neither is shared between requests.
 */
package com.belvotix.mvc.action;

import com.belvotix.helper.RequestHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ActionServlet extends HttpServlet
{
	private static final long serialVersionUID = 6397047739904683855L;
	
	protected ActionConfigure configer = null;
	
	protected static Logger log = Logger.getLogger(ActionServlet.class);

	public void init() throws ServletException
	{
		// The parameter is a resource path inside the web application; if it cannot be found, init
		// fails.
		String config = getServletConfig().getInitParameter("config");
		log.debug("get config file: " + config);
		
		InputStream is = getServletContext().getResourceAsStream(config);
		if(is == null)
			throw new ServletException("config file is nou found: " + config);

		// configer is only created when null, so a subclass may supply its own before init runs.
		if(configer == null)
			configer = new ActionConfigure();
		
		// A parse failure stops the servlet from starting, rather than leaving its map part-filled.
		try
		{
			configer.init(is);
		}
		catch (IOException e)
		{
			// error has been printed in ActionConfigure;
			throw new ServletException("config file can't be parsed: " + config, e);
		}
	}
	
	public void destroy()
	{
	}
	
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		process(request, response);
	}
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		process(request, response);
	}
	
	protected void process(HttpServletRequest request, HttpServletResponse response) throws ServletException
	{
		String path = getActionPath(request);
		
		Properties actionProps = configer.getActionProps(path);
		
		if(actionProps == null)
		{
			log.error("not defined action in path: " + path);
			throw new ServletException("can't find path defined:" + path);
		}
		
		String actionClass = actionProps.getProperty("action");
		String formClass = actionProps.getProperty("form");
		String inputPage = actionProps.getProperty("input");
		
		log.debug("actionClass: " + actionClass);
		log.debug("formClass: " + formClass);
		log.debug("inputPage: " + inputPage);
		
		// The cast runs after loading, so a class that loads but does not implement Action throws
		// ClassCastException here, not the ServletException below.
		Action action = (Action)loadClass(actionClass);
		if(action == null)
			throw new ServletException("can't load action class:" + actionClass);
		
		Object form = null;
		// An empty form attribute counts as none, and the action then receives a null form object.
		if(formClass != null && formClass.length() > 0)
		{
			form = loadClass(formClass);
			if(form == null)
				throw new ServletException("can't load form class:" + formClass);
			
			log.debug("introspecting form...");
			RequestHelper.introspect(request, form);
		}
		
		log.debug("starting execute action...");
		ActionServletContext asc = new ActionServletContext(this, request, response, form, inputPage);
		action.execute(asc);
		log.debug("finished execute action");
	}
	
	/**
	 * Strips the extension of the last segment: /user/login.do becomes /user/login, while
	 * /v1.2/list is unchanged because its period comes before the last slash.
	 */
	protected String getActionPath(HttpServletRequest request)
	{
		String path = request.getServletPath();
		int slash = path.lastIndexOf("/");
		int period = path.lastIndexOf(".");
		if(period >= 0 && period > slash)
			path = path.substring(0, period);
		
		log.debug("found action: " + path);
		return path;
	}
	protected Object loadClass(String type)
	{
		if(type == null)
			return null;
			
		// Prefers the thread's context class loader and falls back to the loader of this servlet's
		// class.
		ClassLoader classloader = Thread.currentThread().getContextClassLoader();
		if(classloader == null)
			classloader = this.getClass().getClassLoader();
		
		try
		{
			// newInstance needs an accessible no-argument constructor; any failure is logged and
			// returned as null, which process turns into a ServletException.
			return classloader.loadClass(type).newInstance();
		}
		catch (Throwable e)
		{
			log.error(e);
			return null;
		}
	}

}
