/*
 * Contract for a request handler that ActionServlet creates per request and runs with that
 * request's context.
 */
package com.belvotix.mvc.action;

import javax.servlet.ServletException;

public interface Action
{
	public void execute(ActionServletContext asc) throws ServletException;
}
