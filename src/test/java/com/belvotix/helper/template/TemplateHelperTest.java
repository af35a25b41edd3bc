/*
 * Checks TemplateHelper's placeholder replacement in the default ${name} style and in the %name%
 * style. Values are written in their string form, so the Integer 3 becomes "3". Names missing from
 * the map are left in the text unchanged.
 */
package com.belvotix.helper.template;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.belvotix.helper.FileHelper;

public class TemplateHelperTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void replacesKnownNamesInBothStyles() throws Exception
	{
		Map map = new HashMap();
		map.put("user", "张三");
		map.put("n", new Integer(3));
		File f = tmp.newFile("mail.tpl");
		FileHelper.saveToFile(f, "${user} has ${n} of ${other}");
		assertEquals("张三 has 3 of ${other}", TemplateHelper.getInstance().processFile(f, map));
		assertEquals("%x% 张三 3", TemplateHelper.getInstance(TemplateStyle.WIN_ENV_STYLE).process("%x% %user% %n%", map));
	}
}
