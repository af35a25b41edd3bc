/*
 * Writes an XML mapping of a table's columns. makefile reads the column names from the metadata of
 * a "select *" on the table and lowercases them into fieldsList. It then emits a db element
 * holding one table element, with the class and table names as attributes and one empty field
 * element per column, saved as sqldb-config-<table>.xml. The setters and setClassName must be
 * called before makefile.
 */
package com.belvotix.tool;

import com.belvotix.db.DBConnection;
import com.belvotix.db.DBPool;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ToDBTableXMLBuilder {
  protected String poolName;

  protected String tableName;

  protected String className;

  /**
   * Filled only by addField and never cleared, so a second makefile on the same instance would
   * list every column again.
   */
  protected List fieldsList = new Vector();

  public ToDBTableXMLBuilder setPoolName(String poolName) {
    this.poolName = poolName;
    return this;
  }

  public ToDBTableXMLBuilder setTableName(String tableName) {
    this.tableName = tableName;
    return this;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public ToDBTableXMLBuilder addField(String field) {
    fieldsList.add(field);
    return this;
  }

  public void saveToFile(String fname, String buffer) {
    try {
      OutputStream os = new FileOutputStream(fname);
      try {
        // Encodes explicitly as UTF-8 to match the encoding declared in the XML prolog.
        os.write(buffer.getBytes("UTF-8"));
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
    DBConnection db = DBPool.getI18nDBConnection(poolName);
    // With no connection from the pool, nothing is written and no error is raised.
    if (db == null) {
      return;
    }
    try {
      ResultSet rs = db.executeQuery("select * from " + tableName);
      ResultSetMetaData rsmd = rs.getMetaData();

      for (int i = 1; i <= rsmd.getColumnCount(); i++) {
        this.addField(rsmd.getColumnName(i).toLowerCase());
      }

    }
    catch (SQLException e) {
      throw new RuntimeException(e);
    }
    finally {
      db.close();
    }

    StringBuffer sb = new StringBuffer();

    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    sb.append("<db>\n");
    sb.append("  <table class=\"").append(className).append("\" name=\"").
        append(tableName).append("\">\n");

    // For table "users", class "User" and a column ID, this loop yields <field name="id" /> inside
    // <table class="User" name="users">.
    Iterator iter = fieldsList.iterator();
    while (iter.hasNext()) {
      sb.append("    <field name=\"").append(iter.next()).
          append("\" />\n");
    }

    sb.append("  </table>\n");
    sb.append("</db>");
    saveToFile("sqldb-config-" + tableName + ".xml", sb.toString());
  }

  /**
   * Expects the pool name, table name and class name as the first three arguments.
   */
  public static void main(String[] args) {
    ToDBTableXMLBuilder builder = new ToDBTableXMLBuilder();
    builder.setPoolName(args[0]);
    builder.setTableName(args[1]);
    builder.setClassName(args[2]);
    builder.makefile();
  }

}
