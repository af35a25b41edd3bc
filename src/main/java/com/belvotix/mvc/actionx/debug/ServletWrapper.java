/*
 * Servlet whose getServletContext returns a ServletContextWrapper built for this servlet, so
 * application-scope attributes are kept in that object.
 */
package com.belvotix.mvc.actionx.debug;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;

public class ServletWrapper extends HttpServlet {
    private static final long serialVersionUID = -4447017640293185425L;
    /**
     * Each servlet instance creates its own context at construction and passes itself to it.
     */
    private ServletContext application = new ServletContextWrapper(this);

    @Override
    public ServletContext getServletContext() {
        return application;
    }
}
