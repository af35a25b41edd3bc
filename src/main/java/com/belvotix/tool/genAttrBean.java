/*
 * Generates a bean-style class source file in one pass. The constructor fixes which optional
 * members (getters, setters, toString, release) are produced, while the setters, addImport and
 * addField collect the package, class name, imports and fields. makefile writes the package line,
 * imports, protected initialized field declarations and the chosen members into one buffer. Fields
 * keep the order of addField calls, and each member group iterates the same fieldList afresh. The
 * result is saved under "/" + className + ".java".
 */
package com.belvotix.tool;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.WordUtils;

public class genAttrBean {
  /**
   * Holds one generated field: name is the identifier and accessor stem, and type is the declared
   * Java type text.
   */
  class Field {
    public String name;
    public String type;
  }

  protected String packageName;

  protected String className;

  protected List importList = new Vector();

  protected List fieldList = new Vector();

  protected boolean getterInclude;

  protected boolean setterInclude;

  protected boolean toStringInclude;

  protected boolean releaseInclude;

  /**
   * The four flags are read only in makefile, so they apply to every file this instance writes.
   */
  public genAttrBean(boolean getter, boolean setter, boolean toString,
                     boolean release) {
    this.getterInclude = getter;
    this.setterInclude = setter;
    this.toStringInclude = toString;
    this.releaseInclude = release;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public void addImport(String importName) {
    this.importList.add(importName);
  }

  public void addField(String attrName, String attrType) {
    Field f = new Field();
    f.name = attrName;
    f.type = attrType;
    this.fieldList.add(f);
  }

  /**
   * Declarations are always protected and initialized: "protected boolean readonly = false;" for a
   * boolean, and "protected String size = null;" for ("size", "String").
   */
  protected String getDeclareField(String attrName, String attrType) {
    String s = "";
    if (attrType.equals("boolean")) {
      s = "    protected {1} {0} = false;\n";
    } else {
      s = "    protected {1} {0} = null;\n";
    }
    return MessageFormat.format(s,
        new Object[] {
        attrName, attrType});
  }

  /**
   * MessageFormat needs the quoted '{' to print a literal brace; {2} is the name capitalized by
   * WordUtils, so "value" gives getValue().
   */
  protected String getGetterMethod(String attrName, String attrType) {
    StringBuffer sb = new StringBuffer();
    sb.append("    public {1} get{2}() '{'\n").
        append("        return this.{0};\n").append("    }\n");

    return MessageFormat.format(sb.toString(),
                                new Object[] {attrName, attrType,
                                WordUtils.capitalize(attrName)});

  }

  protected String getSetterMethod(String attrName, String attrType) {
    StringBuffer sb = new StringBuffer();
    sb.append("    public void set{2}({1} {0}) '{'\n").
        append("        this.{0} = {0};\n").append("    }\n");

    return MessageFormat.format(sb.toString(),
                                new Object[] {attrName, attrType,
                                WordUtils.capitalize(attrName)});

  }

  /**
   * Takes its own iterator so it walks fieldList independently of the other loops. The addImport
   * here lands after the header is written, which is why makefile adds the import itself.
   */
  protected String getToStringMethod(Iterator iter) {
    this.addImport("org.apache.commons.lang.builder.ToStringBuilder");
    StringBuffer sb = new StringBuffer();
    sb.append("    public String toString() {\n").
        append("        return new ToStringBuilder(this)\n");

    MessageFormat mf
        = new MessageFormat("            .append(\"{0}\", {0})\n");
    while (iter.hasNext()) {
      Field f = (Field) iter.next();
      sb.append(mf.format(new Object[] {f.name}));
    }
    sb.append("            .toString();\n    }\n");
    return sb.toString();
  }

  /**
   * Emits a release() that first calls super.release(), then sets boolean fields to false and all
   * others to null.
   */
  protected String getReleaseMethod(Iterator iter) {
    StringBuffer sb = new StringBuffer();
    sb.append("    public void release() {\n").append(
        "        super.release();\n\n");
    while (iter.hasNext()) {
      Field f = (Field) iter.next();
      String s = "";
      if (f.type.equals("boolean")) {
        s = "        {0} = false;\n";
        sb.append(MessageFormat.format(s, new Object[] {f.name}));
      } else {
        s = "        {0} = null;\n";
        sb.append(MessageFormat.format(s, new Object[] {f.name}));
      }
    }
    sb.append("    }\n");
    return sb.toString();
  }

  protected void saveToFile(String fname, String buffer) {
    try {
      OutputStream os = new FileOutputStream(fname);
      try {
        // Encoded with the platform default charset.
        os.write(buffer.getBytes());
      }
      finally {
        os.close();
      }
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }

  }

  public void makefile() {
    // Done before the header is written, since the imports are printed from importList just below.
    if (this.toStringInclude) {
      addImport("org.apache.commons.lang.builder.ToStringBuilder");
    }
    StringBuffer sb = new StringBuffer();
    sb.append("package ").append(this.packageName).append(";\n\n");
    Iterator importIter = this.importList.iterator();
    while (importIter.hasNext()) {
      sb.append("import ").append(importIter.next().toString()).append(";\n");
    }
    // The blank line after the imports is only emitted when some import exists.
    if (!this.importList.isEmpty()) {
      sb.append("\n");
    }
    sb.append("public class ").append(this.className).append(" {\n\n");

    Iterator declIter = this.fieldList.iterator();
    while (declIter.hasNext()) {
      Field f = (Field) declIter.next();
      sb.append(getDeclareField(f.name, f.type));
    }

    sb.append("\n");

    Iterator getterIter = this.fieldList.iterator();
    while (getterIter.hasNext()) {
      Field f = (Field) getterIter.next();
      // The flag is checked per field; when it is false the loop emits nothing.
      if (this.getterInclude) {
        sb.append(getGetterMethod(f.name, f.type)).append(
            "\n");
      }
    }

    Iterator setterIter = this.fieldList.iterator();
    while (setterIter.hasNext()) {
      Field f = (Field) setterIter.next();
      if (this.setterInclude) {
        sb.append(getSetterMethod(f.name, f.type)).append(
            "\n");
      }
    }

    if (this.toStringInclude) {
      sb.append(getToStringMethod(this.fieldList.iterator())).append("\n");
    }

    if (this.releaseInclude) {
      sb.append(getReleaseMethod(this.fieldList.iterator())).append("\n");
    }

    // The file ends with the closing brace and no trailing newline.
    sb.append("}");
    // The leading slash makes this a path rooted at the filesystem root rather than relative to
    // the working directory.
    String fname = "/" + this.className + ".java";
    saveToFile(fname, sb.toString());
  }

  public static void main(String[] args) {
    // Getters, setters and toString are on and release is off, so the output has the three
    // imports, seven fields, their accessors and toString.
    genAttrBean bean = new genAttrBean(true, true, true, false);
    bean.setPackageName("com.belvotix.mvc.taglib.html.el");
    bean.setClassName("ELBaseInputHandlerTag");
    bean.addImport("java.util.*");
    bean.addImport("javax.servlet.jsp.*");
    bean.addImport("com.belvotix.mvc.taglib.*");

    bean.addField("name", "String");
    bean.addField("type", "String");
    bean.addField("value", "String");
    bean.addField("size", "String");
    bean.addField("maxlength", "String");
    bean.addField("disabled", "boolean");
    bean.addField("readonly", "boolean");

    bean.makefile();
  }

}
