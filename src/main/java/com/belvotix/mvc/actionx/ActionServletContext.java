/*
 * Wraps one request's servlet objects, form, action entry and the shared configuration for an
 * action. It also provides the ways an action can end: forward, redirect, direct output or finish,
 * each returning the matching Action code. The writer, output stream and page list are created on
 * first use and cached for the rest of the request. Error reporting stores the message under
 * ERROR_KEY, then either forwards to the action's input page or writes the message out.
 */
package com.belvotix.mvc.actionx;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;

/**
 * 对Action设计的工具，提供了对Servlet构件的简单封装，以便在Action/ActionForm对象中使用
 */
public class ActionServletContext {

	/** 定义错误信息的反馈key */
	public static final String ERROR_KEY = "formError";

	private HttpServlet servlet;
	private HttpServletRequest request;
	private HttpServletResponse response;
	private ServletContext application;
	private HttpSession session;

	// 以下变量根据需要被加载
	private PrintWriter out;
	private ServletOutputStream outStream;

	private Object formObject;
	private ActionItem actionItem;
	private ActionConfigure cfg;

	private PageList pageList;

	public ActionServletContext(HttpServlet servlet, HttpServletRequest request,
			HttpServletResponse response, Object formObject,
			ActionItem actionItem, ActionConfigure cfg) {
		this.servlet = servlet;
		this.request = request;
		this.response = response;
		this.application = servlet.getServletContext();
		// getSession() creates a session if the request has none, so every action request ends up
		// with one.
		this.session = request.getSession();

		this.formObject = formObject;
		this.actionItem = actionItem;
		this.cfg = cfg;
	}

	public HttpServlet getServlet() {
		return servlet;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public ServletContext getApplication() {
		return application;
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * Cached so repeated calls return the same writer; the servlet API lets a response use the
	 * writer or the output stream, not both.
	 */
	public PrintWriter getOut() throws IOException {
		if (out == null) {
			out = response.getWriter();
		}
		return out;
	}

	public ServletOutputStream getOutputStream() throws IOException {
		if (outStream == null) {
			outStream = response.getOutputStream();
		}
		return outStream;
	}

	public Object getFormObject() {
		return formObject;
	}

	public ActionItem getActionItem() {
		return actionItem;
	}

	public String getProperty(String key) {
		return cfg.getProperty(key);
	}

	/**
	 * Built once per context with the action's configured page size and stored as request
	 * attribute "pagelist" for the view. If the "pagelist.js" global is set, it gets the context
	 * path in front, e.g. "/js/p.js" under "/app" becomes "/app/js/p.js".
	 */
	public PageList getPageList() {
		if (pageList == null) {
			String jsProperty = cfg.getProperty("pagelist.js");
			String js = (jsProperty != null) ? request.getContextPath() + jsProperty : null;
			pageList = PageList.getInstance(request, actionItem.getPageSize(), js);
			request.setAttribute("pagelist", pageList);
		}
		return pageList;
	}

	/**
	 * 保存数据以便下游使用
	 * 
	 * @param key
	 * @param value
	 */
	public void save(String key, Object value) {
		request.setAttribute(key, value);
	}

	/**
	 * 标记有错误，转向input或直接输出出错提示
	 * 
	 * @param e
	 *            出错提示，可以是字符串，也可以是ActionError实例
	 * @return
	 */
	public int error(Object e) throws ServletException, IOException {
		// Saving first means the input page can see the error and isError() becomes true.
		// Action_Error is returned whether the message was forwarded or printed.
		save(ERROR_KEY, e);

		String input = actionItem.getInput();

		if ((input != null) && (input.length() > 0)) {
			forward(input);
		} else {
			show(e);
		}
		return Action.Action_Error;
	}

	/**
	 * 改写Value信息到客户端
	 * 
	 * @param msg
	 * @throws IOException
	 */
	public int show(Object msg) throws IOException {
		// Output is always declared as GBK HTML, and the message's string form is written with a
		// trailing newline.
		response.setContentType("text/html; charset=GBK");
		getOut().println(msg);
		return Action.Action_Show;
	}

	/**
	 * 出现错误并改写Value作为弹出窗口
	 * 
	 * @param msg
	 * @throws IOException
	 */
	public int alert(Object msg) throws IOException {
		// Backslashes are escaped before quotes so that the backslashes added for quotes are not
		// doubled; e.g. it's becomes it\'s inside the alert string.
		return show("<script language='javascript'>alert('"
				+ msg.toString().replace("\\", "\\\\").replace("'", "\\'") + "')</script>");
	}

	/**
	 * 判断是否有出错
	 * 
	 * @return
	 */
	public boolean isError() {
		return request.getAttribute(ERROR_KEY) != null;
	}

	/**
	 * 加载下游web组件forward
	 * 
	 * @param uri
	 */
	public int forward(String uri) throws ServletException, IOException {
		RequestDispatcher rd = application.getRequestDispatcher(uri);
		rd.forward(request, response);
		return Action.Action_Forward;
	}

	/**
	 * redirect指定uri
	 * 
	 * @param uri
	 *           如果以"/"开头，将自动加上项目的webroot，如：/help/index.htm，如果不是以"/"开头，
	 *            会直接传给redirect方法去处理
	 * @throws ServletException
	 * @throws IOException
	 */
	public int redirect(String uri) throws ServletException, IOException {
		// E.g. context "/app" with "/help/index.htm" redirects to "/app/help/index.htm";
		// encodeRedirectURL may add the session id when cookies are not in use.
		if (uri.startsWith("/")) {
			uri = request.getContextPath() + uri;
		}
		response.sendRedirect(response.encodeRedirectURL(uri));
		return Action.Action_Redirect;
	}

	/**
	 * 加载input指定的web组件forward
	 * 
	 * @return 始终返回Action_Forward
	 * @throws ServletException
	 * @throws IOException
	 */
	public int forwardInput() throws ServletException, IOException {
		return forward(actionItem.getInput());
	}

	/**
	 * 加载view指定的web组件forward
	 * 
	 * @throws ServletException
	 * @throws IOException
	 */
	public int forwardView() throws ServletException, IOException {
		return forward(actionItem.getView());
	}

	/**
	 * 加载对应文件名的JSP页面forward
	 * 
	 * @throws ServletException
	 * @throws IOException
	 */
	public int forwardJsp() throws ServletException, IOException {
		// Replaces the last extension of the path, e.g. "/user/list.do" forwards to
		// "/user/list.jsp"; a path without "." just gets ".jsp" appended.
		String jsp = StringUtils.substringBeforeLast(actionItem.getPath(), ".")
				+ ".jsp";
		return forward(jsp);
	}

	/**
	 * redirect view指定的web组件
	 * 
	 * @throws ServletException
	 * @throws IOException
	 */
	public int redirectView() throws ServletException, IOException {
		return redirect(actionItem.getView());
	}

	/**
	 * redirect view指定的web组件，并增加参数
	 * 
	 * @throws ServletException
	 * @throws IOException
	 */
	public int redirectView(String params) throws ServletException, IOException {
		StringBuffer sb = new StringBuffer();
		sb.append(actionItem.getView());
		// The separator depends on whether the view already has a query, e.g. view "/a?x=1" with
		// "y=2" gives "/a?x=1&y=2", and view "/a" gives "/a?y=2".
		sb.append((sb.indexOf("?") > 0) ? "&" : "?");
		sb.append(params);
		return redirect(sb.toString());
	}

	/**
	 * 表示已完结，无后继
	 * 
	 * @return
	 */
	public int finish() {
		return Action.Action_Finish;
	}
}
