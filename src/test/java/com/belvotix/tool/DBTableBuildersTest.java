/*
 * Generates a bean source and an SQLDB mapping file from a live table, then shows they work
 * together. The bean is compiled with the system Java compiler into a temporary folder, loaded in
 * a child class loader and registered with SQLConfigure through the generated XML, and then used
 * to fetch the row back. The builders write into the working directory, so each test deletes those
 * files in finally. For a missing table, both builders have to throw.
 */
package com.belvotix.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URLClassLoader;
import java.net.URL;
import java.util.Collection;

import javax.tools.ToolProvider;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.belvotix.bean.PropertyUtils;
import com.belvotix.db.DBConnection;
import com.belvotix.db.DBPool;
import com.belvotix.db.sql.SQLConfigure;
import com.belvotix.db.sql.SQLDB;

public class DBTableBuildersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void beanAndMappingFromLiveTable() throws Exception {
		DBConnection db = DBPool.getI18nDBConnection("nopool");
		db.prepareStatement("create table t_tool (id int, title varchar(20), price decimal(8,2), made date)");
		db.executeUpdate();
		db.prepareStatement("insert into t_tool values (7, '书', 1.50, '2005-01-02')");
		db.executeUpdate();
		db.close();

		File java = new File("ToolBean.java"), xml = new File("sqldb-config-t_tool.xml");
		try {
			// The arguments name the pool alias, the table, the package and the class, and the
			// source lands as ToolBean.java in the working directory.
			ToDBTableFormBuilder.main(new String[] { "nopool", "t_tool", "gen", "ToolBean", "private" });
			ToDBTableXMLBuilder.main(new String[] { "nopool", "t_tool", "gen.ToolBean" });
			// The compile classpath is only the jar that holds commons-lang's ToStringBuilder.
			String lang = ToStringBuilder.class.getProtectionDomain().getCodeSource().getLocation().getPath();
			// run returns 0 when compilation succeeds, and the null streams mean the standard ones
			// are used.
			assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", lang, "-d",
					tmp.getRoot().getPath(), java.getPath()));
			// The parent is this class's loader, so the bean is loaded alongside the SQLDB classes
			// that map it.
			Class bean = new URLClassLoader(new URL[] { tmp.getRoot().toURI().toURL() }, getClass()
					.getClassLoader()).loadClass("gen.ToolBean");
			SQLConfigure.addConfigureFile(xml.getPath());
			assertEquals("t_tool", SQLConfigure.getTablename(bean));

			SQLDB sqldb = SQLDB.getInstance("nopool");
			sqldb.fetch(bean, "id = ?");
			sqldb.setInt(1, 7);
			Collection rows = sqldb.execFetch();
			sqldb.close();
			assertEquals(1, rows.size());
			// The Chinese title survives the round trip and is read through the bean's getter by
			// reflection.
			assertEquals("书", PropertyUtils.getProperty(rows.iterator().next(), "title"));
		} finally {
			java.delete();
			xml.delete();
		}
	}

	@Test
	public void missingTableIsAnError() {
		File java = new File("NoBean.java"), xml = new File("sqldb-config-t_none.xml");
		// The inner try blocks let each builder be checked on its own, and the outer finally
		// removes whatever either one wrote.
		try {
			try {
				ToDBTableFormBuilder.main(new String[] { "nopool", "t_none", "gen", "NoBean", "private" });
				fail("bean written for a missing table");
			} catch (RuntimeException e) {
			}
			try {
				ToDBTableXMLBuilder.main(new String[] { "nopool", "t_none", "gen.NoBean" });
				fail("mapping written for a missing table");
			} catch (RuntimeException e) {
			}
		} finally {
			java.delete();
			xml.delete();
		}
	}
}
