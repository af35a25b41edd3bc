/*
 * Generates Java source for JSP tag classes whose attributes can each be set directly or from an
 * expression string. makefile walks the inherited field list several times and appends, in a fixed
 * order, the package line, imports, plain field declarations, matching {name}Expr String fields,
 * setters, expression setters and, when enabled, a release method. It then hands the text to the
 * inherited saveToFile. Each generator method fills a MessageFormat template where {0} is the
 * attribute name, {1} its type and {2} the name with its first letter capitalized. main builds two
 * tag classes, ELEventHandlerTag and ELInputHandlerTag.
 */
package com.belvotix.tool;

import java.text.MessageFormat;
import java.util.Iterator;

import org.apache.commons.lang.WordUtils;

public class genAttrBeanEx1 extends genAttrBean {

    /**
     * The flags go straight to the superclass; makefile here consults only the inherited
     * setterInclude and releaseInclude.
     */
    public genAttrBeanEx1(boolean getter, boolean setter,
            boolean toString, boolean release) {
        super(getter, setter, toString, release);
    }

    /**
     * Every attribute, whatever its type, gets a String expression field initialized to null; for
     * onclick the result is "protected String onclickExpr = null;".
     */
    protected String getDeclareFieldExpr(String attrName, String attrType) {
        String s = "    protected String {0}Expr = null;\n";
        return MessageFormat.format(s, attrName, attrType);
    }

    /**
     * In MessageFormat a quoted '{' is a literal brace, while {0}, {1} and {2} are placeholders.
     * The generated setter stores the value and mirrors it into attrMap. A boolean puts "true"
     * when set and removes the key when cleared. Any other type is put only when not null, so
     * passing null leaves an earlier entry in place. For checked this yields setChecked(boolean
     * checked).
     */
    protected String getSetterMethod(String attrName, String attrType) {
        StringBuffer sb = new StringBuffer();
        sb.append("    public void set{2}({1} {0}) '{'\n")
                .append("        this.{0} = {0};\n");

        if (attrType.equals("boolean")) {
            sb.append("        if ({0})\n")
                    .append("             attrMap.put(\"{0}\", \"true\");\n")
                    .append("        else\n")
                    .append("             attrMap.remove(\"{0}\");\n");
        } else {
            sb.append("        if ({0} != null) attrMap.put(\"{0}\", {0});\n");
        }

        sb.append("    }\n");
        return MessageFormat.format(sb.toString(), attrName, attrType,
                WordUtils.capitalize(attrName));
    }

    /**
     * Produces set{Name}Expr, which keeps the raw expression and, when it is not null, evaluates
     * it through EvalHelper. A non-null result goes to the plain setter from getSetterMethod, so
     * attrMap is updated as well. Boolean attributes use evalBoolean and unwrap with
     * booleanValue(). Every other type uses evalString, so an Object attribute such as options
     * receives a String.
     */
    protected String getSetterExprMethod(String attrName, String attrType) {
        StringBuffer sb = new StringBuffer();
        sb
                .append("    public void set{2}Expr(String {0}Expr) throws JspException '{'\n")
                .append("        this.{0}Expr = {0}Expr;\n")
                .append("        if ({0}Expr != null) '{'\n");

        if (!attrType.equals("boolean")) {
            sb
                    .append(
                            "             String str = EvalHelper.evalString(\"{0}\", {0}Expr, this, pageContext);\n")
                    .append(
                            "             if (str != null) set{2}(str);\n");
        } else {
            sb
                    .append(
                            "             Boolean bool = EvalHelper.evalBoolean(\"{0}\", {0}Expr, this, pageContext);\n")
                    .append(
                            "             if (bool != null) set{2}(bool.booleanValue());\n");
        }

        sb.append("        }\n").append("    }\n");
        return MessageFormat.format(sb.toString(), attrName, attrType,
                WordUtils.capitalize(attrName));
    }

    /**
     * The whole text is not run through MessageFormat, so the braces of release() need no quoting;
     * only the per-field lines are formatted. The first loop uses the iterator passed in and
     * resets booleans to false and everything else to null. The second loop takes a fresh iterator
     * over fieldList because the first is used up, and it clears every {name}Expr. For readonly
     * this emits "readonly = false;" and later "readonlyExpr = null;".
     */
    protected String getReleaseMethod(Iterator iter) {
        StringBuffer sb = new StringBuffer();
        sb.append("    public void release() {\n")
                .append("        super.release();\n\n");

        while (iter.hasNext()) {
            Field f = (Field) iter.next();
            if (f.type.equals("boolean")) {
                String s = "        {0} = false;\n";
                sb.append(MessageFormat.format(s, f.name));
            } else {
                String s = "        {0} = null;\n";
                sb.append(MessageFormat.format(s, f.name));
            }
        }

        sb.append("\n");

        iter = fieldList.iterator();
        while (iter.hasNext()) {
            Field f = (Field) iter.next();
            String s = "        {0}Expr = null;\n";
            sb.append(MessageFormat.format(s, f.name));
        }

        sb.append("    }\n");
        return sb.toString();
    }

    public void makefile() {
        StringBuffer sb = new StringBuffer();

        // The prologue runs package, then imports, then a blank line only when at least one import
        // exists.
        sb.append("package ").append(packageName).append(";\n\n");

        Iterator iter = importList.iterator();
        while (iter.hasNext()) {
            sb.append("import ").append(iter.next().toString()).append(";\n");
        }
        if (!importList.isEmpty())
            sb.append("\n");

        // The four passes over fieldList each emit one kind of member, so all plain fields come
        // first, then all Expr fields, then setters, then expression setters.
        sb.append("public class ").append(className).append(" {\n\n");

        iter = fieldList.iterator();
        while (iter.hasNext()) {
            Field f = (Field) iter.next();
            sb.append(getDeclareField(f.name, f.type));
        }
        sb.append("\n");

        iter = fieldList.iterator();
        while (iter.hasNext()) {
            Field f = (Field) iter.next();
            sb.append(getDeclareFieldExpr(f.name, f.type));
        }
        sb.append("\n");

        // Both setter passes depend on setterInclude; when it is false, no setters are emitted,
        // but the Expr fields still are.
        iter = fieldList.iterator();
        while (iter.hasNext()) {
            Field f = (Field) iter.next();
            if (setterInclude)
                sb.append(getSetterMethod(f.name, f.type)).append("\n");
        }

        iter = fieldList.iterator();
        while (iter.hasNext()) {
            Field f = (Field) iter.next();
            if (setterInclude)
                sb.append(getSetterExprMethod(f.name, f.type)).append("\n");
        }

        // release() is added last, just before the closing brace, and only when releaseInclude is
        // set.
        if (releaseInclude)
            sb.append(getReleaseMethod(fieldList.iterator())).append("\n");

        sb.append("}");

        // The output name is the class name after a leading slash, for example
        // /ELInputHandlerTag.java.
        String fname = "/" + className + ".java";
        saveToFile(fname, sb.toString());
    }

    public static void ELEventHandlerTag() {
        // The flags in order turn getter off and setter, toString and release on. All fourteen
        // event attributes are String, so each gets a plain setter and an evalString-based
        // expression setter.
        genAttrBeanEx1 bean = new genAttrBeanEx1(false, true, true, true);
        bean.setPackageName("com.belvotix.mvc.taglib.html.el");
        bean.setClassName("ELEventHandlerTag");

        // import
        bean.addImport("java.util.*");
        bean.addImport("javax.servlet.jsp.*");
        bean.addImport("javax.servlet.jsp.tagext.BodyTagSupport");
        bean.addImport("com.belvotix.mvc.taglib.EvalHelper");

        // fields
        bean.addField("onclick", "String");
        bean.addField("ondblclick", "String");
        bean.addField("onmouseover", "String");
        bean.addField("onmouseout", "String");
        bean.addField("onmousemove", "String");
        bean.addField("onmousedown", "String");
        bean.addField("onmouseup", "String");
        bean.addField("onkeydown", "String");
        bean.addField("onkeyup", "String");
        bean.addField("onkeypress", "String");

        bean.addField("onselect", "String");
        bean.addField("onchange", "String");
        bean.addField("onblur", "String");
        bean.addField("onfocus", "String");

        bean.makefile();
    }

    public static void ELInputHandlerTag() {
        // This tag mixes String, boolean and one Object attribute, so both branches of the setter
        // and release generators run. Checked, disabled, readonly, multiple and selected get the
        // boolean attrMap logic and are reset to false.
        genAttrBeanEx1 bean = new genAttrBeanEx1(false, true, true, true);
        bean.setPackageName("com.belvotix.mvc.taglib.html.el");
        bean.setClassName("ELInputHandlerTag");

        // import
        bean.addImport("javax.servlet.jsp.*");
        bean.addImport("com.belvotix.mvc.taglib.EvalHelper");

        // fields
        bean.addField("name", "String");
        bean.addField("type", "String");
        bean.addField("value", "String");
        bean.addField("size", "String");
        bean.addField("maxlength", "String");
        bean.addField("checked", "boolean");
        bean.addField("disabled", "boolean");
        bean.addField("readonly", "boolean");

        bean.addField("style", "String");
        bean.addField("styleClass", "String");
        bean.addField("styleId", "String");
        bean.addField("alt", "String");
        bean.addField("title", "String");
        bean.addField("accesskey", "String");
        bean.addField("tabindex", "String");

        bean.addField("text", "String");
        bean.addField("rows", "String");
        bean.addField("cols", "String");
        bean.addField("multiple", "boolean");

        bean.addField("options", "Object");
        bean.addField("selected", "boolean");

        bean.makefile();
    }

    public static void main(String[] args) {
        // Each call builds and saves one class with its own generator instance, so the two outputs
        // share no state.
        ELEventHandlerTag();
        ELInputHandlerTag();
    }
}
