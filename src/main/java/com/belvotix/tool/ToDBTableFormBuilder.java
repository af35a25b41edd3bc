/*
 * Generates a Java form class from a live table's columns. makefile opens a pooled connection and
 * runs a "select *" on the table only to read its result-set metadata. It registers each column as
 * a field through the inherited addField, then joins the parent's header, field, constructor,
 * accessor and toString generators and writes className + ".java". The pool and table names are
 * read inside makefile, so their setters must run first.
 */
package com.belvotix.tool;

import com.belvotix.db.DBConnection;
import com.belvotix.db.DBPool;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class ToDBTableFormBuilder extends ToJavaFormClassBuilder {
  // 数据库字段构造方式
  protected String poolName;
  protected String tableName;

  public ToDBTableFormBuilder setPoolName(String poolName) {
    this.poolName = poolName;
    return this;
  }

  public ToDBTableFormBuilder setTableName(String tableName) {
    this.tableName = tableName;
    return this;
  }

  public ToDBTableFormBuilder() {
    super ();
  }

  /**
   * Maps a java.sql.Types code to the Java type text used in the generated declaration. For
   * example, Types.SMALLINT gives "int" and Types.NUMERIC gives "java.math.BigDecimal".
   * JAVA_OBJECT, the binary codes and any code not listed all fall to "byte[]".
   */
  public String SQLType2JavaType(int sqltype) {
    switch (sqltype) {
      case Types.JAVA_OBJECT:
        return "byte[]";

      case Types.FLOAT:
      case Types.REAL:
        return "float";

      case Types.DOUBLE:
        return "double";

      case Types.LONGVARCHAR:
      case Types.VARCHAR:
      case Types.CHAR:
        return "String";

      case Types.INTEGER:
      case Types.SMALLINT:
      case Types.TINYINT:
        return "int";

      case Types.BIGINT:
        return "long";

      case Types.DECIMAL:
      case Types.NUMERIC:
        return "java.math.BigDecimal";

      case Types.BIT:
      case Types.BOOLEAN:
        return "boolean";

      case Types.DATE:
        return "java.sql.Date";

      case Types.TIME:
        return "java.sql.Time";

      case Types.TIMESTAMP:
        return "java.sql.Timestamp";

      case Types.BLOB:
      case Types.LONGVARBINARY:
      case Types.VARBINARY:
      case Types.BINARY:
      default:
        return "byte[]";
    }
  }

  public void makefile() {
    // Added before the header is built, because getClassHeader runs before getToStringMethod,
    // whose own addImport comes too late to reach the output.
    addImport("org.apache.commons.lang.builder.ToStringBuilder");
    DBConnection db = DBPool.getI18nDBConnection(poolName);
    if (db == null) {
      return;
    }
    try {
      ResultSet rs = db.executeQuery("select * from " + tableName);
      ResultSetMetaData rsmd = rs.getMetaData();

      // JDBC columns are 1-based; a column USER_ID of type INTEGER becomes the field "user_id" of
      // type "int".
      for (int i = 1; i <= rsmd.getColumnCount(); i++) {
        this.addField(
            rsmd.getColumnName(i).toLowerCase(),
            SQLType2JavaType(rsmd.getColumnType(i)));
      }

    }
    catch (SQLException e) {
      throw new RuntimeException(e);
    }
    finally {
      // Closes the connection whether reading the metadata succeeded or threw.
      db.close();
    }

    // Unlike the parent's makefile, this assembly never includes a release method.
    StringBuffer sb = new StringBuffer();
    sb.append(getClassHeader()).append(
        getDeclareFields()).append(getConstructorEmpty()).append(
        getConstructorFull()).append(getGetterMethodGroup()).append(
        getSetterMethodGroup()).append(getToStringMethod()).append(
        getClassFooter());
    this.saveToFile(className + ".java", sb.toString());
  }

  public static void main(String[] args) {
    ToDBTableFormBuilder builder = new ToDBTableFormBuilder();
    builder.setPoolName(args[0]);
    builder.setTableName(args[1]);
    builder.setPackageName(args[2]);
    builder.setClassName(args[3]);
    // args[4] is written straight into the modifier field, so all five arguments are required;
    // fewer throw ArrayIndexOutOfBoundsException.
    builder.fieldModifier = args[4];
    builder.makefile();
  }

}
