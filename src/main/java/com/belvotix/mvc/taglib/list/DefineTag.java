package com.belvotix.mvc.taglib.list;

import com.belvotix.helper.RequestHelper;
import com.belvotix.mvc.list.ListContainer;
import com.belvotix.mvc.list.ListCreator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Parent taglib class that provides access to the ListContainer object.
 * It uses a ListCreator object, given or created from its type, and will
 * execute it when its start tag is reached.  The ListContainer is placed
 * into the page context using the given id.  Other list:* tags are nested
 * in this tag or refer to it by name.
 *
 */
public class DefineTag extends TagSupport {
    private static final long serialVersionUID = -7620332224065730186L;

    public static final String PAGE_KEY = "page";

    private String type      = null;
    private int    pageSize  = 20;
    private ListContainer container = null;
    private ListCreator   creator   = null;
    private Object        form      = null;

    public void setType(String type) {
        this.type = type;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setListCreator(Object creator) {
        if (creator instanceof ListCreator)
            this.creator = (ListCreator)creator;
        else
            this.creator = (ListCreator) pageContext.findAttribute(creator.toString());
    }

    public void setForm(Object form) {
        if (form instanceof String)
            this.form = pageContext.findAttribute(form.toString());
        else this.form = form;
    }

    /**
     * Instantiates the named class and fills it from the request parameters through RequestHelper;
     * any failure surfaces as a JspException.
     */
    public void setFormClass(String formClass) throws JspException {
        try {
            Class c = Class.forName(formClass);
            form = c.newInstance();
            RequestHelper.introspect(pageContext.getRequest(), form);
        }
        catch (Throwable e) {
            throw new JspException("Unable to instantiate form: " + formClass, e);
        }
    }

    /**
     * Returns the listContainer associated with this tag.
     */
    public ListContainer getListContainer() {
        return container;
    }

    public int doStartTag() throws JspException {
        // An explicitly given creator takes precedence; type is read only when none was set, and
        // it must name a ListCreator class with a no-argument constructor.
        if (creator == null) {
            try {
                Class c = Class.forName(type);
                creator = (ListCreator) c.newInstance();
            }
            catch (Throwable e) {
                throw new JspException("Unable to instantiate creator: " + type, e);
            }
        }

        // The default is page 1; a missing or non-numeric page parameter leaves it unchanged.
        int page = 1;

        String pageStr = pageContext.getRequest().getParameter(PAGE_KEY);
        if (pageStr != null) {
            try {
                page = Integer.parseInt(pageStr);
            }
            catch (Throwable e) {
            }
        }

        try {
            container = creator.execute(pageContext, form, page, pageSize);
        }
        catch (Throwable e) {
            // The creator is cleared on both failure and success so that a pooled tag instance
            // re-resolves it on its next use instead of reusing this one.
            creator = null;
            throw new JspException("Unable to load listContainer: " + e.toString(), e);
        }

        creator = null;

        // The container is stored under the tag id so that child tags with a matching name can
        // find it in page scope.
        pageContext.setAttribute(id, container);

        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

    public void release() {
        super.release();
        type      = null;
        pageSize  = 20;
        container = null;
        creator   = null;
        form      = null;
    }
}
