/*
 * Checks the source generators. ToJavaFormClassBuilder writes Form.java to the working directory.
 * genAttrBean and genAttrBeanEx1 are subclassed so that their output goes into the files map
 * instead of to disk, keyed by the name they would write to. The tag XML from genTaglibTLD is
 * parsed with the JDK's DOM parser to check that it is well formed.
 */
package com.belvotix.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

import com.belvotix.helper.FileHelper;

public class GeneratorToolsTest {
	/**
	 * Holds the generated text under the file name each generator passes to saveToFile.
	 */
	private Map files = new HashMap();

	@Test
	public void toolsWriteTheirFiles() throws Exception {
		File form = new File("Form.java");
		try {
			ToJavaFormClassBuilder b = new ToJavaFormClassBuilder();
			b.setPackageName("p");
			b.setClassName("Form");
			// addField returns the builder, so the calls chain.
			b.addField("name", "String").addField("ok", "boolean");
			b.makefile();
			String s = FileHelper.readAll(form);
			assertTrue(s, s.startsWith("package p;\n\nimport org.apache.commons.lang.builder.ToStringBuilder;\n\npublic class Form {\n\n    private String name;\n    private boolean ok;\n"));
			assertTrue(s, s.indexOf("    public Form(String name, boolean ok) {\n") > 0);
			assertTrue(s, s.indexOf("    public void setOk(boolean ok) {\n        this.ok = ok;\n    }\n") > 0);
			assertTrue(s, s.indexOf(".append(\"name\", name)") > 0);
		} finally {
			form.delete();
		}

		// The override keeps the output in memory, so this generator and the next one write no
		// files.
		genAttrBean plain = new genAttrBean(true, true, true, true) {
			protected void saveToFile(String fname, String buffer) {
				files.put(fname, buffer);
			}
		};
		plain.setPackageName("p");
		plain.setClassName("Bean");
		plain.addField("size", "String");
		plain.addField("on", "boolean");
		plain.makefile();
		// The output is stored under "/Bean.java".
		String s = (String) files.get("/Bean.java");
		assertTrue(s, s.startsWith("package p;\n\nimport org.apache.commons.lang.builder.ToStringBuilder;\n\npublic class Bean {"));
		assertTrue(s, s.indexOf("    protected boolean on = false;\n") > 0);
		assertTrue(s, s.indexOf("    public String getSize() {\n        return this.size;\n    }\n") > 0);
		// The generated reset code puts each field back to its default: null for String and false
		// for boolean.
		assertTrue(s, s.indexOf("        size = null;\n        on = false;\n") > 0);

		genAttrBeanEx1 ex = new genAttrBeanEx1(false, true, false, true) {
			protected void saveToFile(String fname, String buffer) {
				files.put(fname, buffer);
			}
		};
		ex.setPackageName("p");
		ex.setClassName("Tag");
		ex.addField("size", "String");
		ex.addField("on", "boolean");
		ex.makefile();
		s = (String) files.get("/Tag.java");
		// Tag classes get a companion Expr field for each field, and the evaluated value is
		// applied only when it is not null.
		assertTrue(s, s.indexOf("    protected String onExpr = null;\n") > 0);
		assertTrue(s, s.indexOf("String str = EvalHelper.evalString(\"size\", sizeExpr, this, pageContext);\n             if (str != null) setSize(str);") > 0);
		assertTrue(s, s.indexOf("if (bool != null) setOn(bool.booleanValue());") > 0);
		assertTrue(s, s.indexOf("        on = false;\n\n        sizeExpr = null;\n        onExpr = null;\n") > 0);

		genTaglibTLD tld = new genTaglibTLD();
		tld.name = "option";
		tld.tagclass = "p.OptionTag";
		tld.bodycontent = "JSP";
		tld.addAttr("value");
		tld.addAttr("valueExpr");
		// Parsing throws if the fragment is not well formed, and the two addAttr calls give two
		// attribute elements.
		Object doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(tld.getTagXML().getBytes()));
		assertEquals(2, ((org.w3c.dom.Document) doc).getElementsByTagName("attribute").getLength());
		assertTrue(tld.getTagXML().startsWith("  <tag>\n    <name>option</name>\n    <tagclass>p.OptionTag</tagclass>\n"));
	}

	@Test(expected = RuntimeException.class)
	public void unwritableFileIsAnError() {
		// The directory does not exist, so the write has to fail, and the test expects an
		// unchecked RuntimeException.
		new genAttrBean(true, true, true, false).saveToFile(new File("no-such-dir", "Bean.java").getPath(), "");
	}
}
