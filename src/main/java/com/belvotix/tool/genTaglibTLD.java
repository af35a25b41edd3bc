/*
 * Renders a JSP 1.1 tag-library descriptor entry for one tag and writes it to a file. getTagXML
 * joins getTagHeader, one getAttrXML block per entry of attrList in insertion order, and
 * getTagFooter. name, tagclass and bodycontent must be assigned before that call. getTLDHeader and
 * getTLDFooter produce the enclosing taglib element, but main writes only the tag element, for an
 * option tag whose attributes come in plain and Expr pairs.
 */
package com.belvotix.tool;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class genTaglibTLD {

    protected String name;
    protected String tagclass;
    protected String bodycontent;
    /**
     * Holds attribute names in the order added; duplicates are kept, and each yields its own
     * attribute block.
     */
    protected List attrList = new Vector();

    public void addAttr(String attrName) {
        attrList.add(attrName);
    }

    protected void saveToFile(String fname, String buffer) {
        // A failure, such as an unwritable path or an I/O error, is thrown as a RuntimeException;
        // the stream is closed either way.
        try {
            OutputStream os = new FileOutputStream(fname);
            try {
                // getBytes() encodes the text with the platform default charset.
                os.write(buffer.getBytes());
            } finally {
                os.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Every attribute is marked optional and accepts runtime expressions; for valueExpr the name
     * element reads valueExpr.
     */
    protected String getAttrXML(String attrName) {
        StringBuffer sb = new StringBuffer();
        sb.append("    <attribute>\n").append("      <name>{0}</name>\n").append(
                "      <required>false</required>\n").append(
                "      <rtexprvalue>true</rtexprvalue>\n").append(
                "    </attribute>\n");

        return MessageFormat.format(sb.toString(), attrName);
    }

    /**
     * This fixed text is returned as is, without MessageFormat, and it opens the taglib element
     * that getTLDFooter closes.
     */
    protected String getTLDHeader() {
        StringBuffer sb = new StringBuffer();
        sb
                .append(
                        "<!DOCTYPE taglib PUBLIC \"-//Sun Microsystems, Inc.//DTD JSP Tag Library 1.1//EN\" \"http://java.sun.com/j2ee/dtds/web-jsptaglibrary_1_1.dtd\">\n")
                .append("<taglib>\n").append(
                        "  <tlibversion>2.0</tlibversion>\n").append(
                        "  <jspversion>1.1</jspversion>\n").append(
                        "  <shortname>html</shortname>\n").append(
                        "  <uri>http://www.tagvendor.example/taglib/html-el</uri>\n")
                .append(
                        "  <info>support jstl 1.0 expression language</info>\n\n");

        return sb.toString();
    }

    protected String getTLDFooter() {
        return "</taglib>\n";
    }

    protected String getTagHeader() {
        StringBuffer sb = new StringBuffer();
        sb.append("  <tag>\n").append("    <name>{0}</name>\n").append(
                "    <tagclass>{1}</tagclass>\n").append(
                "    <bodycontent>{2}</bodycontent>\n");

        // MessageFormat renders a null argument as the text null, so an unassigned name, tagclass
        // or bodycontent shows up as, for example, <name>null</name> instead of failing.
        return MessageFormat.format(sb.toString(), name, tagclass, bodycontent);
    }

    protected String getTagFooter() {
        return "  </tag>\n\n";
    }

    public String getTagXML() {
        StringBuffer sb = new StringBuffer();
        sb.append(getTagHeader());

        Iterator iter = attrList.iterator();
        while (iter.hasNext()) {
            sb.append(getAttrXML((String) iter.next()));
        }

        sb.append(getTagFooter());
        return sb.toString();
    }

    public static void main(String[] args) {

        genTaglibTLD bean = new genTaglibTLD();
        StringBuffer sb = new StringBuffer();

        // option
        bean.addAttr("value");
        bean.addAttr("disabled");
        bean.addAttr("style");
        bean.addAttr("styleClass");
        bean.addAttr("styleId");
        bean.addAttr("text");
        bean.addAttr("selected");

        bean.addAttr("valueExpr");
        bean.addAttr("disabledExpr");
        bean.addAttr("styleExpr");
        bean.addAttr("styleClassExpr");
        bean.addAttr("styleIdExpr");
        bean.addAttr("textExpr");
        bean.addAttr("selectedExpr");

        bean.name = "option";
        bean.tagclass = "com.belvotix.mvc.taglib.html.el.ELOptionTag";
        bean.bodycontent = "JSP";
        // Seven attributes plus their seven Expr variants give one tag element with fourteen
        // attribute blocks.
        sb.append(bean.getTagXML());

        // Because the path starts with a slash, it names a file at the filesystem root.
        bean.saveToFile("/zephyr-html-el.xml", sb.toString());
    }

}
