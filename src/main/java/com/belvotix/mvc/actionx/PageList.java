/*
 * Paging state for one request. The page number and page size come from the "page" and "pageSize"
 * request parameters, and the action supplies the current page's items and the total row count
 * through save. The page count derived there drives the navigation helpers. getNavbar emits a
 * script-driven navigation bar, while getSimpleNavLink builds single first, next, previous or last
 * links to the current URL with the page parameter replaced.
 */
package com.belvotix.mvc.actionx;

import com.belvotix.helper.CodecHelper;
import com.belvotix.helper.HtmlHelper;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class PageList {

	public static final int FIRSTPAGE = 0;
	public static final int NEXTPAGE = 1;
	public static final int PREVPAGE = 2;
	public static final int LASTPAGE = 3;

	private static final String PAGE_PARAM = "page";
	private static final String PAGESIZE_PARAM = "pageSize";

	private HttpServletRequest request;

	private Object items;
	private int page;
	private int pageSize;
	private int pageCount;
	private int count;

	private String jsfile;

	public static PageList getInstance(HttpServletRequest request, int pageSize, String jsfile) {
		return new PageList(request, pageSize, jsfile);
	}

	private PageList(HttpServletRequest request, int pageSize, String jsfile) {
		this.request = request;
		pageCount = 0;
		count = 0;
		page = 1;

		this.pageSize = pageSize;

		// If no script path is given, /js/pagination.js under the context path is used.
		if (jsfile != null) {
			this.jsfile = jsfile;
		} else {
			this.jsfile = this.request.getContextPath()
					+ "/js/pagination.js";
		}

		String pageStr = request.getParameter(PAGE_PARAM);
		// The page is at least 1, and non-numbers give 1. It is not capped at the page count,
		// which is only known after save.
		if ((pageStr != null) && (pageStr.trim().length() > 0)) {
			try {
				page = Integer.parseInt(pageStr.trim());
				page = Math.max(page, 1);
			} catch (NumberFormatException e) {
				page = 1;
			}
		}
		
		try {
			String pageSizeStr = request.getParameter(PAGESIZE_PARAM);
			// A request value overrides the configured size. isNumeric accepts "" and digit
			// strings too large for an int; their parseInt failure lands in the catch, which
			// restores the configured size.
			if ((pageSizeStr != null) && (StringUtils.isNumeric(pageSizeStr))) {
				this.pageSize = Integer.parseInt(pageSizeStr);
				this.pageSize = Math.max(this.pageSize, 1);
			}
		} catch(Throwable e) {
			this.pageSize = pageSize;
		}
	}

	public void setPageItems(Object items, int count) {
		save(items, count);
	}

	public void save(Object items, int count) {
		this.items = items;

		this.count = count;
		// Ceiling division, e.g. 45 rows at 20 per page gives (45+19)/20 = 3 pages; 0 rows give 0
		// pages, so isEmpty is true.
		pageCount = (count + pageSize - 1) / pageSize;
	}

	/**
	 * pageCount is only recalculated in save, so a new size must be set before save to affect it.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCount() {
		return count;
	}

	public Object getItems() {
		return items;
	}

	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	public boolean isEmpty() {
		return pageCount == 0;
	}

	public boolean isFirst() {
		return page == 1;
	}

	public boolean isLast() {
		return page == pageCount;
	}

	public String getNavbar() {
		String url = HtmlHelper.getRequestURLWithParameters(request);

		// Drops any existing page parameter, then ends the URL with "page=" so the script can
		// append a page number.
		url = HtmlHelper.replaceURLParameter(url, PAGE_PARAM, null);

		if (url.indexOf("?") > 0)
			url += "&" + PAGE_PARAM + "=";
		else
			url += "?" + PAGE_PARAM + "=";

		url = CodecHelper.encodeURL(url);

		StringBuffer js = new StringBuffer();

		js.append("<script language='javascript' src='").append(jsfile)
				.append("'></script>\n");
		js.append("<script language='javascript'>\n");
		js.append("var g_totalPage = ").append(pageCount).append(";\n");
		js.append("var g_currentPage = ").append(page).append(";\n");
		js.append("var g_urlPage = \"").append(url).append("\";\n");
		// The script writes into a page object named navbar, which the page must provide.
		js.append("var g_objPage = navbar;\n");
		js
				.append("g_objPage.innerHTML = showPages(g_currentPage, g_totalPage, g_urlPage);\n");
		js.append("</script>");

		return js.toString();
	}

	public String getSimpleNavLink(int nav, String label) {
		// 0 means there is no target page, and the label is then wrapped in an <a> without href.
		// E.g. on page 2 of 3: first gives 1, next 3, previous 1 and last 3.
		int ipage = 0;

		switch (nav) {
		case (PageList.FIRSTPAGE):
			if (isEmpty()) {
				ipage = 0;
			} else if (isFirst()) {
				ipage = 0;
			} else {
				ipage = 1;
			}
			break;
		case (PageList.NEXTPAGE):
			// past the last page (or with no rows) there is no next page either
			if (page >= pageCount) {
				ipage = 0;
			} else {
				ipage = page + 1;
			}
			break;
		case (PageList.PREVPAGE):
			if (isFirst()) {
				ipage = 0;
			} else {
				// Clamps a page beyond the end, e.g. page 10 with 3 pages links back to page 3.
				ipage = Math.min(page - 1, pageCount);
			}
			break;
		case (PageList.LASTPAGE):
			if (isEmpty()) {
				ipage = 0;
			} else if (isLast()) {
				ipage = 0;
			} else {
				ipage = pageCount;
			}
			break;
		default:
			throw new IllegalArgumentException("nav = " + nav
					+ " is not support.");
		}

		String url = HtmlHelper.getRequestURLWithParameters(request);
		url = HtmlHelper.replaceURLParameter(url, PAGE_PARAM, String
				.valueOf(ipage));

		// ipage为0表示当前无可跳转的页，输出不带链接的标签
		String link = (ipage > 0) ? ("<a href=\"" + StringEscapeUtils.escapeHtml(url) + "\">") : "<a>";
		link += label + "</a>";

		return link;
	}
}
