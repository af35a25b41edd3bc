package com.belvotix.mvc.taglib;

import com.belvotix.bean.PropertyUtils;
import com.belvotix.helper.CodecHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;

public class TagUtils {
    /**
     * Maps lower-case scope names to PageContext scope constants. It is only written in the static
     * block.
     */
    private static final Map scopeMap = new HashMap();

    static {
        scopeMap.put("page", new Integer(PageContext.PAGE_SCOPE));
        scopeMap.put("request", new Integer(PageContext.REQUEST_SCOPE));
        scopeMap.put("session", new Integer(PageContext.SESSION_SCOPE));
        scopeMap.put("application", new Integer(PageContext.APPLICATION_SCOPE));
    }

    /**
     * 范围转换
     * @param scopeName 范围名
     * @return 范围值
     * @throws JspException 当范围名错误时
     */
    public static int getScope(String scopeName) throws JspException {
        // The lookup is case-insensitive, so "Session" works. A null name throws
        // NullPointerException, and an unknown one throws JspException.
        Integer scope = (Integer) scopeMap.get(scopeName.toLowerCase());
        if (scope == null) {
            throw new JspException("scope is invalid.");
        }
        return scope.intValue();
    }

    /**
     * 取出变量的属性值
     * @param bean 变量
     * @param property 属性名
     * @return 属性值
     */
    public static Object getProperty(Object bean, String property) {
        // Every error is printed to stderr and turned into null. A null result can therefore mean
        // either a missing value or a failed read.
        try {
            return PropertyUtils.getProperty(bean, property);
        } catch (Throwable e) {
            System.err.println(e.toString());
        }
        return null;
    }

    /**
     * 查找变量属性值
     * @param pageContext pageContext对象
     * @param bean 变量名
     * @param property 属性名
     * @return 属性值
     * @throws JspException 失败时抛出该异常
     */
    public static Object lookup(PageContext pageContext, String bean, String property) throws JspException {
        try {
            // findAttribute searches page, request, session and then application scope. A missing
            // bean gives null, and any failure reading the property becomes a JspException.
            Object obean = pageContext.findAttribute(bean);
            if (obean == null) {
                return null;
            }
            return PropertyUtils.getProperty(obean, property);
        } catch (Throwable e) {
            throw new JspException("lookup error: " + e.toString());
        }
    }

    /**
     * 查找变量属性值
     * @param pageContext pageContext对象
     * @param bean 变量名
     * @param property 属性名
     * @param scopeName 范围名
     * @return 属性值
     * @throws JspException 失败时抛出该异常
     */
    public static Object lookup(PageContext pageContext, String bean, String property, String scopeName) throws JspException {
        try {
            // Only the named scope is searched. An invalid scope name is also wrapped as a "lookup
            // error" JspException.
            Object obean = pageContext.getAttribute(bean, getScope(scopeName));
            if (obean == null) {
                return null;
            }
            return PropertyUtils.getProperty(obean, property);
        } catch (Throwable e) {
            throw new JspException("lookup error: " + e.toString());
        }
    }

    /**
     * 过滤HTML标记
     * @param value 要过滤的明码
     * @return 过滤后的暗码
     */
    public static String filter(String value) {
        return CodecHelper.escapeHTMLTags(value);
    }

    /**
     * 转换属性表为字符(" a=\"xxx\" b=\"yyy\" ...")
     * @param attrMap 属性
     * @return 字符
     */
    public static String getAttributes(Map attrMap) {
        // Null values are skipped, and keys and values are appended unescaped. The order follows
        // the map's iteration, which for a HashMap is not insertion order.
        StringBuffer sb = new StringBuffer();
        Iterator iter = attrMap.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            Object value = attrMap.get(key);
            if (value != null) {
                sb.append(" ").append(key).append("=\"").append(value).append("\"");
            }
        }
        return sb.toString();
    }

    /**
     * write信息
     * @param pageContext PageContext对象
     * @param text 信息
     * @throws JspException 失败时抛出该异常
     */
    public static void write(PageContext pageContext, String text) throws JspException {
        JspWriter writer = pageContext.getOut();
        try {
            writer.print(text);
        } catch (IOException e) {
            throw new JspException("io.write error: " + e.toString());
        }
    }

    /**
     * previous write信息
     * @param pageContext PageContext对象
     * @param text 信息
     * @throws JspException 失败时抛出该异常
     */
    public static void writePrevious(PageContext pageContext, String text) throws JspException {
        JspWriter writer = pageContext.getOut();
        // Inside a body tag, the current writer is that tag's buffer. The enclosing writer sends
        // the text to the outer output instead.
        if (writer instanceof BodyContent) {
            writer = ((BodyContent) writer).getEnclosingWriter();
        }
        try {
            writer.print(text);
        } catch (IOException e) {
            throw new JspException("io.write error: " + e.toString());
        }
    }

    /**
     * 保存错误到request范围
     * @param request
     * @param value
     */
    public static void saveError(ServletRequest request, Object value) {
        // Stored under ERROR_KEY, which ErrorTag prints when its name is not set.
        request.setAttribute(Globals.ERROR_KEY, value);
    }
}
