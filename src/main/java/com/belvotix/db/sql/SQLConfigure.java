/*
 * Keeps the process-wide mapping from bean classes to tables and columns, read from XML by Commons
 * Digester into a static map keyed by class name. The default classpath resource is loaded once
 * when the class initializes, and more files can be merged later; a repeated class name replaces
 * the earlier entry. Lookups give table names, single column names or ready column lists, and
 * exchangeFieldlist turns property-name expressions into column-name expressions for SQLDB.
 */
package com.belvotix.db.sql;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;

public class SQLConfigure {
	private static final String XMLConfigFile_URI = "/sqldb-config.xml";
	private static Map tableMap = new Hashtable();

	private static Logger log = Logger.getLogger(SQLConfigure.class);

	static {
		// A failure here is logged, not thrown, so the class still initializes; a missing resource
		// is only logged at debug level.
		try {
			SQLConfigure.addConfigureResourceURIFile(XMLConfigFile_URI);
		} catch (IOException e) {
			log.error("无法载入默认的配置文件 sqldb-config.xml", e);
		}
	}

	/**
	 * Returns null when the class has no mapping; the key is Class.getName(), so it must match the
	 * XML class attribute exactly.
	 */
	public static SQLTable getTable(Class clazz) {
		return (SQLTable) tableMap.get(clazz.getName());
	}

	public static String getTablename(Class clazz) {
		SQLTable table = getTable(clazz);
		if (table == null)
			return null;
		else
			return table.getTableName();
	}

	public static SQLField getField(Class clazz, String attrName) {
		SQLTable table = getTable(clazz);
		if (table == null)
			return null;
		else
			return table.getField(attrName);
	}

	public static String getFieldName(Class clazz, String attrName) {
		SQLField field = getField(clazz, attrName);
		if (field == null)
			return null;
		else
			return field.getFieldName();
	}

	/**
	 * Unlike getTablename, these three list methods do not check for null, so the class must be
	 * mapped.
	 */
	public static String getSelectFieldlist(Class clazz) {
		return getTable(clazz).getSelectFieldlist();
	}

	public static String getInsertFieldlist(Class clazz) {
		return getTable(clazz).getInsertFieldlist();
	}

	public static String getUpdateFieldlist(Class clazz) {
		return getTable(clazz).getUpdateFieldlist();
	}

	/**
	 * The column match ignores case; returns an empty string, not null, when no column matches.
	 */
	public static String getAttrNameByFieldName(Class clazz, String fieldName) {
		Collection fs = getTable(clazz).getFieldCollection();
		Iterator iter = fs.iterator();
		while (iter.hasNext()) {
			SQLField f = (SQLField) iter.next();
			if (f.getFieldName().equalsIgnoreCase(fieldName)) {
				return f.getAttrName();
			}
		}
		return "";
	}

	/**
	 * 表达式交换，形如“time > 0”里的time交换成表字段名
	 */
	public static String exchangeFieldlist(Class formClass, String fieldsList) {
		if (fieldsList == null || fieldsList.equals(""))
			return "";

		// Delimiters come back as tokens too, so spacing, commas, comparison signs and ?
		// placeholders pass through: with time mapped to t_time, "time > ?" becomes "t_time > ?".
		String delim = " \t\n\r\f,=><?";
		StringTokenizer token = new StringTokenizer(fieldsList, delim, true);
		StringBuffer sb = new StringBuffer();
		while (token.hasMoreTokens()) {
			String s = token.nextToken();
			if (s.length() == 1 && delim.indexOf(s) >= 0) {
				sb.append(s);
				continue;
			}
			// Property lookup ignores case through SQLTable; tokens that are not mapped
			// properties, such as numbers or keywords, are kept as written.
			String fieldName = SQLConfigure.getFieldName(formClass, s);
			sb.append(fieldName == null ? s : fieldName);
		}

		return sb.toString();
	}

	private static void parseXML(InputStream is) throws IOException {
		Digester digester = new Digester();
		digester.setValidating(false);

		digester.addObjectCreate("db", Vector.class);

		digester.addObjectCreate("db/table", SQLTable.class);
		digester.addSetProperties("db/table", "class", "className");
		digester.addSetProperties("db/table", "name", "tableName");
		// Each table element becomes an SQLTable added to the root Vector, and each nested field
		// element an SQLField added to its table through addField.
		digester.addSetNext("db/table", "add");

		digester.addObjectCreate("db/table/field", SQLField.class);
		digester.addSetProperties("db/table/field", "name", "attrName");
		digester.addSetProperties("db/table/field", "field", "fieldName");
		digester.addSetProperties("db/table/field", "key", "key");
		digester.addSetProperties("db/table/field", "select", "select");
		digester.addSetProperties("db/table/field", "update", "update");
		digester.addSetNext("db/table/field", "addField");

		try {
			Collection tableCollection = (Vector) digester.parse(is);
			log.debug("finished parse xml");
			log.debug(tableCollection);
			Iterator iter = tableCollection.iterator();
			while (iter.hasNext()) {
				SQLTable table = (SQLTable) iter.next();
				tableMap.put(table.getClassName(), table);
			}
			tableCollection.clear();
		} catch (Throwable e) {
			log.error("xml parse error.", e);
			throw new IOException("xml parse error.");
		} finally {
			is.close();
		}

	}

	public static void addConfigureFile(String file) throws IOException {
		// A missing file throws FileNotFoundException here, while the resource variant below only
		// logs; parseXML closes the stream.
		final InputStream is = new FileInputStream(file);
		log.debug("starting parse xml " + file + " ...");
		parseXML(is);
	}

	public static void addConfigureResourceURIFile(String uri) throws IOException {
		final InputStream is = SQLConfigure.class.getResourceAsStream(uri);
		if (is != null) {
			log.debug("starting parse xml " + uri + " ...");
			parseXML(is);
		} else
			log.debug("无法找到文件：" + uri);
	}

	public static void main(String[] args) {
	}

}
