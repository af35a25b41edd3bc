/*
 * Implements RequestDispatcher by logging the target URL on forward and include; no request is
 * dispatched and nothing is written to the response.
 */
package com.belvotix.mvc.actionx.debug;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.log4j.Logger;

public class RequestDispatcherWrapper implements RequestDispatcher {
    private static Logger log = Logger.getLogger(RequestDispatcherWrapper.class);
    /**
     * The URL is given at construction and is used only in the log messages.
     */
    private String url;

    /**
     * 构造函数
     * 
     * @param url
     */
    public RequestDispatcherWrapper(String url) {
        this.url = url;
    }

    /**
     * Both arguments are ignored.
     */
    public void forward(ServletRequest servletRequest, ServletResponse servletResponse) throws ServletException,
            IOException {
        log.debug("request_forward: " + url);
    }

    public void include(ServletRequest servletRequest, ServletResponse servletResponse) throws ServletException,
            IOException {
        log.debug("request_include: " + url);
    }
}
