/*
 * Round-trips PropertiesHelper through a GBK text properties file and through an XML file.
 * getSubProperties takes a prefix and exposes the keys below it without that prefix, so "db.url"
 * is read as "url". In XML, nesting a property inside an element gives the same dotted key.
 */
package com.belvotix.helper;

import static org.junit.Assert.*;

import java.io.File;
import java.util.NoSuchElementException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesHelperTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsAndSavesGBKProperties() throws Exception
	{
		File f = tmp.newFile("a.properties");
		// The file is written as GBK bytes, and the Chinese value has to come back intact, so the
		// loader is expected to read GBK.
		FileHelper.saveToFile(f, "name=中文\ndb.url=jdbc:x\ndb.max=5\ndebug=true\n".getBytes("GBK"));
		PropertiesHelper p = PropertiesHelper.getInstance(f);
		assertEquals("中文", p.getString("name"));
		assertTrue(p.getBoolean("debug"));
		PropertiesHelper db = p.getSubProperties("db");
		assertEquals("jdbc:x", db.getString("url"));
		assertEquals(5, db.getInt("max"));
		p.setString("name", "汉字");
		p.save(f);
		assertEquals("汉字", PropertiesHelper.getInstance(f).getString("name"));
		try {
			// getInt on a missing key throws NoSuchElementException and does not return a default.
			p.getInt("none");
			fail();
		} catch (NoSuchElementException e) {
		}
	}

	@Test
	public void xmlPropertiesRoundTrip() throws Exception
	{
		File f = tmp.newFile("a.xml");
		FileHelper.saveToFile(f, "<xml><property name=\"a\">中文</property><db><property name=\"max\">5</property></db></xml>".getBytes("UTF-8"));
		PropertiesHelper p = PropertiesHelper.getInstanceXML(f);
		assertEquals(5, p.getSubProperties("db").getInt("max"));
		p.save(f);
		p = PropertiesHelper.getInstanceXML(f);
		assertEquals("中文", p.getString("a"));
		// After a save and a reload, the property nested in the db element can still be reached as
		// the dotted key.
		assertEquals(5, p.getInt("db.max"));
	}
}
