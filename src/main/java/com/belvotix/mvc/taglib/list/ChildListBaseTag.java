package com.belvotix.mvc.taglib.list;

import com.belvotix.mvc.list.ListContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Abstract class thats provides shared functionality for those
 * taglib classes that are nested within the DefineTag class.  That is to
 * say, any other &lt;list:*&gt; tag that requires access to the
 * ListContainer class.
 *
 */
public abstract class ChildListBaseTag extends TagSupport {
    protected String name;

    public void setName(String name) { this.name = name; }

    /**
     * Builds a link back to the URI the browser asked for (the action's, when the page was reached
     * by a forward) that carries every request parameter except the page key, then appends the
     * page key with the given number. For example, with "/list?q=a&page=3", getURL(4) gives
     * "/list?q=a&page=4".
     */
    protected String getURL(int page) {
        HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
        String uri = (String)req.getAttribute("javax.servlet.forward.request_uri");
        StringBuffer url = new StringBuffer(encodePath(uri != null ? uri : req.getRequestURI()));
        boolean first = true;

        Enumeration e = req.getParameterNames();
        while (e.hasMoreElements()) {
            String paramName = (String) e.nextElement();
            if (!paramName.equals(DefineTag.PAGE_KEY)) {
                if (first) {
                    url.append("?");
                    first = false;
                }
                else
                    url.append("&");

                try {
                    url.append(URLEncoder.encode(paramName, "UTF-8")).append("=");
                    url.append(URLEncoder.encode(req.getParameter(paramName),
                                                 "UTF-8"));
                }
                catch (UnsupportedEncodingException ex) {
                    System.err.println(ex);
                }
            }
        }

        // The page key always comes last; when no other parameter was written, it opens the query
        // string.
        url.append( (first) ?  "?" : "&");
        url.append(DefineTag.PAGE_KEY).append("=").append( page);

        return url.toString();
    }

    /**
     * Percent-encodes the path byte by byte after converting it to UTF-8. Letters, digits and the
     * listed punctuation pass through unchanged, and an existing '%' is kept as it is. A space,
     * for example, becomes "%20".
     */
    private static String encodePath(String path) {
        byte[] bytes;
        try {
            bytes = path.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex.toString());
        }
        StringBuffer sb = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns a signed byte into 0..255, so non-ASCII bytes encode as two hex
            // digits rather than as a negative value.
            int c = bytes[i] & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                || "-._~/%;:@!$+,=*()".indexOf(c) >= 0)
                sb.append((char) c);
            else {
                sb.append('%');
                sb.append(Character.toUpperCase(Character.forDigit(c >> 4, 16)));
                sb.append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            }
        }
        return sb.toString();
    }

    /**
     * Returns the ListContainer object needed by this tag.
     *
     */
    protected ListContainer getListContainer() throws JspException {
        // When name is set, the container is looked up in page scope by that name. Otherwise the
        // nearest enclosing DefineTag supplies it.
        ListContainer lc;
        if (name == null) {
            DefineTag tag = (DefineTag)findAncestorWithClass(this, DefineTag.class);

            if (tag == null)
                throw new JspException("No DefineTag found on this page," +
                                       " must be nested in &lt;list:define/&gt;");
            else
                lc = tag.getListContainer();
        }
        else {
            lc = (ListContainer)pageContext.getAttribute(name);

            if (lc == null)
                throw new JspException("No DefineTag found with name: " + name);
        }

        return lc;
    }

    public void release() {
        super.release();
        name = null;
    }
}
