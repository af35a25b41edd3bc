/*
 * Fills placeholders in text with values from a map, using the prefix and suffix markers of a
 * TemplateStyle. The file and stream overloads first turn their source into a string, with stream
 * bytes decoded as GBK. A null source gives "". All of them end in process(String, Map), which
 * scans the text from left to right.
 */
package com.belvotix.helper.template;

import com.belvotix.helper.FileHelper;
import com.belvotix.helper.StreamHelper;

import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

public class TemplateHelper
{
	private TemplateStyle style;
	public static TemplateHelper getInstance()
	{
		return new TemplateHelper(TemplateStyle.DEFAULT_STYLE);
	}
	public static TemplateHelper getInstance(TemplateStyle style)
	{
		return new TemplateHelper(style);
	}
	private TemplateHelper(TemplateStyle style)
	{
		this.style = style;
	}
	public String processFile(String uri, Map map) throws Exception
	{
		String text = FileHelper.readAll(uri);
		if(text == null)
			return "";
			
		return process(text, map);
	}
	public String processFile(File file, Map map) throws Exception
	{
		String text = FileHelper.readAll(file);
		if(text == null)
			return "";
			
		return process(text, map);
	}
	public String process(InputStream is, Map map) throws Exception
	{
		byte[] bytes = StreamHelper.getBytes(is);
		if(bytes == null)
			return "";
			
		String text = new String(bytes, "GBK");
		return process(text, map);
	}
	/**
	 * Trace with the default style and map {user=sub}: in "Hi ${user} ${x}", ${user} becomes "sub"
	 * and the search resumes after "sub", so inserted text is never rescanned; ${x} has no entry,
	 * so it is kept and the search restarts just past its prefix.
	 */
	public String process(String text, Map map) throws Exception
	{
		if(text == null)
			return "";
			
		StringBuffer sb = new StringBuffer(text);
		int ipos = sb.indexOf(style.prefix);
		int jpos;
		while(ipos >= 0)
		{
			// A prefix with no suffix after it is left as written, like the rest of the text.
			jpos = sb.indexOf(style.suffix, ipos+style.prefix.length());
			if(jpos < 0)
				break;
			// The text between the markers is used as the key exactly as written, spaces included.
			String var = sb.substring(ipos+style.prefix.length(), jpos);
			Object value = map.get(var);
			if(value == null)
				jpos = ipos + style.prefix.length();
			else
			{
				sb.replace(ipos, jpos+style.suffix.length(), value.toString());
				jpos = ipos + value.toString().length();
			}
			ipos = sb.indexOf(style.prefix, jpos);
		}
		return sb.toString();
	}
	/**
	 * Demo that fills user and pass in /mail.tpl and prints the result.
	 */
	public static void main(String[] args) throws Exception
	{
		Map map = new Hashtable();
		map.put("user", "sub");
		map.put("pass", "1111");
		String s = getInstance().processFile("/mail.tpl", map);
		System.out.println(s);
	}
}
