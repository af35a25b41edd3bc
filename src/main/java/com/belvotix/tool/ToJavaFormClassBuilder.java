/*
 * Builds the source text of a plain bean class from a list of name/type pairs and writes it to
 * className + ".java". Callers set the package and class names, add imports and fields, then call
 * makefile. makefile joins the header, field declarations, an empty and a full constructor,
 * getters, setters, toString, an optional release method and the closing brace. Each generator
 * walks the shared fieldsList in insertion order, so the output follows the order of addField
 * calls. The text comes from MessageFormat templates, where a quoted '{' yields a literal brace.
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

public class ToJavaFormClassBuilder {
  // 字段结构定义
  class Field {
    public String name;
    public String type;
  }

  // 字段修饰符
  protected String fieldModifier = "private";

  /**
   * When true, declarations get an initializer: false for type "boolean" and null for every other
   * type.
   */
  protected boolean fieldinit = false;

  // 属性组件
  protected boolean getter = true;

  protected boolean setter = true;

  protected boolean grouped = true;

  protected boolean tostring = true;

  /**
   * When true, makefile appends the getReleaseMethod output before the footer.
   */
  protected boolean release = false;

  protected boolean constructorempty = false;

  protected boolean constructorfull = false;

  // 文件路径
  protected String packageName;

  protected String className;

  // 声明的引用集合及字段集合
  protected List importsList = new Vector();

  protected List fieldsList = new Vector();

  public ToJavaFormClassBuilder() {
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public ToJavaFormClassBuilder addImport(String aPackage) {
    importsList.add(aPackage);
    return this;
  }

  public ToJavaFormClassBuilder addField(String attrName, String attrType) {
    Field f = new Field();
    f.name = attrName;
    f.type = attrType;
    fieldsList.add(f);
    return this;
  }

  /**
   * Example: ("disabled", "boolean") with fieldinit true and the default modifier gives "
   * private boolean disabled = false;".
   */
  protected String getDeclareField(String attrName, String attrType) {
    String s = "";
    if (fieldinit) {
      if (attrType.equals("boolean")) {
        s = "    {2} {1} {0} = false;\n";
      } else {
        s = "    {2} {1} {0} = null;\n";
      }
    } else {
      s = "    {2} {1} {0};\n";
    }
    return MessageFormat.format(s, attrName, attrType, this.fieldModifier);
  }

  /**
   * For ("maxlength", "String"), WordUtils.capitalize gives "Maxlength", so the result is "public
   * String getMaxlength() {" returning this.maxlength.
   */
  protected String getGetterMethod(String attrName, String attrType) {
    StringBuffer sb = new StringBuffer();
    sb.append("    public {1} get{2}() '{'\n").
        append("        return this.{0};\n").append("    }\n");

    return MessageFormat.format(sb.toString(), attrName, attrType,
                                WordUtils.capitalize(attrName));
  }

  protected String getSetterMethod(String attrName, String attrType) {
    StringBuffer sb = new StringBuffer();
    sb.append("    public void set{2}({1} {0}) '{'\n").
        append("        this.{0} = {0};\n").append("    }\n");

    return MessageFormat.format(sb.toString(), attrName, attrType,
                                WordUtils.capitalize(attrName));
  }

  /**
   * A blank line separates the imports from the class line only when at least one import exists.
   */
  public String getClassHeader() {
    StringBuffer sb = new StringBuffer();
    sb.append("package ").append(packageName).append(";\n\n");
    Iterator iter = importsList.iterator();
    while (iter.hasNext()) {
      sb.append("import ").append(iter.next().toString()).append(";\n");
    }
    if (!importsList.isEmpty()) {
      sb.append("\n");
    }
    sb.append("public class ").append(className).append(" {\n\n");
    return sb.toString();
  }

  public String getClassFooter() {
    StringBuffer sb = new StringBuffer();
    sb.append("\n}\n");
    return sb.toString();
  }

  public String getConstructorEmpty() {
    StringBuffer sb = new StringBuffer();
    sb.append("    public {0}() '{'\n").append("    }\n\n");
    return MessageFormat.format(sb.toString(), className);
  }

  /**
   * Parameters are joined with ", " by skipping the separator before the first one. Each field is
   * then assigned from its same-named parameter, so three fields give a three-argument constructor
   * in declaration order.
   */
  public String getConstructorFull() {
    StringBuffer sb = new StringBuffer();
    sb.append("    public ").append(className).append("(");
    boolean first = true;
    Iterator iter = fieldsList.iterator();
    while (iter.hasNext()) {
      Field f = (Field) iter.next();
      if (first) {
        first = false;
      }
      else {
        sb.append(", ");
      }
      sb.append(f.type).append(" ").append(f.name);
    }
    sb.append(") {\n");

    iter = fieldsList.iterator();
    while (iter.hasNext()) {
      Field f = (Field) iter.next();
      sb.append("        this.").append(f.name).append(" = ").
          append(f.name).append(";\n");
    }
    sb.append("    }\n\n");
    return sb.toString();

  }

  public String getDeclareFields() {
    StringBuffer sb = new StringBuffer();
    Iterator iter = fieldsList.iterator();
    while (iter.hasNext()) {
      Field f = (Field) iter.next();
      sb.append(getDeclareField(f.name, f.type));
    }
    sb.append("\n");
    return sb.toString();
  }

  public String getGetterMethodGroup() {
    StringBuffer sb = new StringBuffer();
    Iterator iter = fieldsList.iterator();
    while (iter.hasNext()) {
      Field f = (Field) iter.next();
      // The flag is tested per field, so when it is false the group is an empty string.
      if (getter) {
        sb.append(getGetterMethod(f.name, f.type)).append(
            "\n");
      }
    }
    return sb.toString();
  }

  public String getSetterMethodGroup() {
    StringBuffer sb = new StringBuffer();
    Iterator iter = fieldsList.iterator();
    while (iter.hasNext()) {
      Field f = (Field) iter.next();
      if (setter) {
        sb.append(getSetterMethod(f.name, f.type)).append(
            "\n");
      }
    }
    return sb.toString();
  }

  /**
   * Adds the ToStringBuilder import as a side effect, but the header is normally built before this
   * runs, so makefile adds the import first. Each call appends another entry to importsList.
   */
  public String getToStringMethod() {
    addImport("org.apache.commons.lang.builder.ToStringBuilder");
    StringBuffer sb = new StringBuffer();
    sb.append("    public String toString() {\n").
        append("        return new ToStringBuilder(this)\n");
    MessageFormat mf = new MessageFormat(
        "            .append(\"{0}\", {0})\n");
    Iterator iter = fieldsList.iterator();
    while (iter.hasNext()) {
      Field f = (Field) iter.next();
      // For the field "size" this yields .append("size", size).
      sb.append(mf.format(new Object[] {f.name}));
    }
    sb.append("            .toString();\n    }\n\n");
    return sb.toString();
  }

  /**
   * Resets each field in the generated class after calling super.release(): boolean fields to
   * false and all others to null.
   */
  public String getReleaseMethod() {
    StringBuffer sb = new StringBuffer();
    sb.append("    public void release() {\n").append(
        "        super.release();\n\n");
    Iterator iter = fieldsList.iterator();
    while (iter.hasNext()) {
      String s;
      Field f = (Field) iter.next();
      if (f.type.equals("boolean")) {
        s = "        {0} = false;\n";
        sb.append(MessageFormat.format(s, f.name));
      }
      else {
        s = "        {0} = null;\n";
        sb.append(MessageFormat.format(s, f.name));
      }
    }
    sb.append("    }\n\n");
    return sb.toString();
  }

  public void saveToFile(String fname, String buffer) {
    try {
      OutputStream os = new FileOutputStream(fname);
      try {
        // getBytes() uses the platform default charset, so the bytes of any non-ASCII names or
        // imports depend on the running JVM.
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
    // Must precede getClassHeader so that the import appears in the header.
    addImport("org.apache.commons.lang.builder.ToStringBuilder");
    StringBuffer sb = new StringBuffer();
    sb.append(getClassHeader()).append(getDeclareFields()).append(
        getConstructorEmpty()).append(getConstructorFull()).append(
        getGetterMethodGroup()).append(getSetterMethodGroup()).append(
        getToStringMethod()).append(release ? getReleaseMethod() : "").append(
        getClassFooter());
    saveToFile(className + ".java", sb.toString());
  }

  /**
   * Sample run that writes ELBaseInputHandlerTag.java, relative to the working directory, with
   * three imports and seven fields.
   */
  public static void main(String[] args) {
    ToJavaFormClassBuilder bean = new ToJavaFormClassBuilder();
    bean.setPackageName("com.belvotix.mvc.taglib.html.el");
    bean.setClassName("ELBaseInputHandlerTag");

    bean.addImport("java.util.*").addImport("javax.servlet.jsp.*").
        addImport("com.belvotix.mvc.taglib.*");

    bean.addField("name", "String").addField("type", "String").addField(
        "value", "String").addField("size", "String").addField(
        "maxlength", "String").addField("disabled",
                                        "boolean").
        addField("readonly", "boolean");
    bean.makefile();
  }
}
