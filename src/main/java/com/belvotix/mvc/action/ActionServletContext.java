/*
 * Bundles the servlet, request, response, session, form object and input page of one request, and
 * gives actions helpers to record or print an error, forward or redirect. The error is stored as a
 * request attribute under ERROR_KEY, so saveError, hasError and showIfError share that state. It
 * lasts only as long as the request, or any request it is forwarded to.
 */
package com.belvotix.mvc.action;

import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ActionServletContext
{
	public static final String ERROR_KEY = "com.belvotix.mvc.taglib.html.error";
	private HttpServlet servlet;
	private HttpServletRequest request;
	private HttpServletResponse response;
	private ServletContext application;
	private HttpSession session;
	private PrintWriter out;
	private Object formObject;
	private String input;
	
	public ActionServletContext(HttpServlet servlet,
								HttpServletRequest request, HttpServletResponse response,
								Object formObject, String input)
	{
		this.servlet = servlet;
		this.request = request;
		this.response = response;
		this.application = servlet.getServletContext();
		// getSession with no argument creates a session when the request has none, so every
		// context has one.
		this.session = request.getSession();
		this.formObject = formObject;
		this.input = input;
	}
	
	public HttpServlet getServlet()
	{
		return servlet;
	}
	
	public HttpServletRequest getRequest()
	{
		return request;
	}
	
	public HttpServletResponse getResponse()
	{
		return response;
	}
	
	public ServletContext getApplication()
	{
		return application;
	}
	
	public HttpSession getSession()
	{
		return session;
	}
	
	/**
	 * The writer is taken on first use, so a content type set before (as showError does) applies
	 * to it; if getWriter fails, out stays null and showError will throw.
	 */
	public PrintWriter getOut()
	{
		if (out == null)
		{
			try
			{
				out = response.getWriter();
			}
			catch (Throwable e)
			{
			}
		}
		return out;
	}
	
	public Object getFormObject()
	{
		return formObject;
	}
	
	public String getInput()
	{
		return input;
	}
	
	public void showError(String error)
	{
		response.setContentType("text/html; charset=GBK");
		getOut().println(error);
	}
	
	/**
	 * A null or empty message removes any stored error, so this also serves as a reset.
	 */
	public void saveError(String error)
	{
		if (error == null || error.length() == 0)
			request.removeAttribute(ERROR_KEY);
		else
			request.setAttribute(ERROR_KEY, error);
	}
	
	public boolean hasError()
	{
		return (request.getAttribute(ERROR_KEY) != null);
	}
	
	/**
	 * Returns true when no error is stored, so callers go on when it is true; otherwise it writes
	 * the message and returns false.
	 */
	public boolean showIfError()
	{
		Object error = request.getAttribute(ERROR_KEY);
		
		if (error != null)
		{
			showError(error.toString());
			return false;
		}
		
		return true;
	}
	
	/**
	 * Any failure, a null dispatcher included, becomes a ServletException holding only the uri,
	 * without the cause.
	 */
	public void forward(String uri) throws ServletException
	{
		try
		{
			RequestDispatcher rd = request.getRequestDispatcher(uri);
			rd.forward(request, response);
		}
		catch (Throwable e)
		{
			throw new ServletException("can't forward: " + uri);
		}
	}
	
	/**
	 * Forwards to the page given by the mapping's input attribute.
	 */
	public void forwardInput() throws ServletException
	{
		forward(input);
	}
	
	public void redirect(String uri) throws ServletException
	{
		try
		{
			// Example: with context path /app, /home.jsp becomes /app/home.jsp, while a relative
			// path or full URL passes unchanged; encodeRedirectURL may add the session id.
			if (uri.startsWith("/"))
				uri = request.getContextPath() + uri;
			response.sendRedirect(response.encodeRedirectURL(uri));
		}
		catch (Throwable e)
		{
			throw new ServletException("can't redirect: " + uri);
		}
	}
}
