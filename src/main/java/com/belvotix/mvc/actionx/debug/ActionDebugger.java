/*
 * Runs one configured Action outside a servlet container, using in-memory servlet, session,
 * request and response wrapper objects held by each instance. The constructor loads the action
 * configuration; the caller then sets a form, request parameters and application or session
 * variables, and finally calls executeAction with a path. executeAction validates the form when it
 * implements Validator, finds the ActionItem for the path, builds an ActionServletContext from the
 * wrappers, creates the action and runs it. It returns that context so its state can be inspected,
 * or null when validation or execution fails.
 */
package com.belvotix.mvc.actionx.debug;

import com.belvotix.mvc.actionx.Action;
import com.belvotix.mvc.actionx.ActionConfigure;
import com.belvotix.mvc.actionx.ActionItem;
import com.belvotix.mvc.actionx.ActionServletContext;
import com.belvotix.mvc.actionx.ValidateException;
import com.belvotix.mvc.actionx.Validator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class ActionDebugger {
    private static Logger log = Logger.getLogger(ActionDebugger.class);
    private ServletWrapper servlet = new ServletWrapper();
    private SessionWrapper session = new SessionWrapper();
    /**
     * The request receives the session object created on the line above, so the request and this
     * instance hold the same session.
     */
    private RequestWrapper request = new RequestWrapper(session);
    private ResponseWrapper response = new ResponseWrapper();
    private Object form;
    private ActionConfigure actionConfigure = new ActionConfigure();

    /**
     * ActionDebugger构造函数
     * @param uri 配置文件路径
     * @throws IOException
     */
    public ActionDebugger(String uri) throws IOException {
        // Class.getResourceAsStream resolves a uri without a leading "/" relative to this class's
        // package, and returns null when no resource matches.
        actionConfigure.init(getClass().getResourceAsStream(uri));
    }

    /**
     * ActionDebugger构造函数
     * @param f
     * @throws IOException
     */
    public ActionDebugger(File f) throws IOException {
        // FileInputStream throws FileNotFoundException, which is an IOException, when the file
        // cannot be opened.
        actionConfigure.init(new FileInputStream(f));
    }

    /**
     * 设定要测试的form
     * @param form
     * @throws ValidateException
     */
    public void setForm(Object form) throws ValidateException {
        // Only stores the form; validation runs later, in executeAction.
        this.form = form;
    }

    /**
     * 添加请求参数(如: a=1&b=2)
     * @param params
     */
    public void addParameters(String params) {
        // Each "&"-separated item must have the form key=value, because pair[1] is read
        // unconditionally: "a=1&b=2" adds a→1 and b→2, but "a" or "a=" leaves split with one
        // element and throws ArrayIndexOutOfBoundsException, and "a=1=2" adds only "1".
        String[] items = params.split("&");
        for (int i = 0; i < items.length; i++) {
            String[] pair = items[i].split("=");
            request.addParameter(pair[0], pair[1]);
        }
    }

    /**
     * 添加application范围变量
     * @param key
     * @param value
     */
    public void addApplicationVar(String key, Object value) {
        servlet.getServletContext().setAttribute(key, value);
    }

    /**
     * 添加session范围变量
     * @param key
     * @param value
     */
    public void addSessionVar(String key, Object value) {
        request.getSession().setAttribute(key, value);
    }

    /**
     * 移去application范围变量
     * @param key
     */
    public void removeApplicationVar(String key) {
        servlet.getServletContext().removeAttribute(key);
    }

    /**
     * 移去session范围变量
     * @param key
     */
    public void removeSessionVar(String key) {
        request.getSession().removeAttribute(key);
    }

    /**
     * 执行一个Action
     * @param path
     * @return ActionServletContext
     */
    public ActionServletContext executeAction(String path) {
        // A failed validation is logged, and null is returned before any action lookup or
        // execution.
        if (form != null && form instanceof Validator) {
            try {
                ((Validator) form).validate();
            } catch (ValidateException e) {
                log.error(e);
                return null;
            }
        }
        ActionItem actionItem = actionConfigure.findActionItem(path);
        log.debug(actionItem);
        ActionServletContext asc = new ActionServletContext(servlet, request, response, form, actionItem,
                actionConfigure);
        try {
            // A new action object is created through the no-argument constructor on every call;
            // any exception from lookup, creation or execute is logged and leads to null.
            Action action = (Action) actionItem.getActionClass().newInstance();
            // The value returned by execute is only logged; the caller receives the context
            // instead.
            log.debug("action_return = " + action.execute(asc));
            return asc;
        } catch (Exception e) {
            log.error(e);
        }
        return null;
    }
}
