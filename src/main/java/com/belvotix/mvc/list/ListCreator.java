/*
 * Contract for building one page of results, as a ListContainer, for a bean.
 */
package com.belvotix.mvc.list;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public interface ListCreator {
    public ListContainer execute(PageContext pageContext, Object bean, int page, int pageSize) throws JspException;
}
