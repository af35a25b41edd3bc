/*
 * Checks how UBBEncoder turns bracket tags into HTML. Plain text has its HTML characters escaped
 * and its newlines turned into <br>, and [code] content is left unconverted. encodeUBB escapes
 * [html] blocks, while encodeUBBWithHTMLTag passes their content through as raw HTML.
 */
package com.belvotix.helper.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UBBEncoderTest {

	@Test
	public void encodesUBBAndEscapesText() {
		// Closing tags match regardless of case: [b]...[/B] still becomes bold.
		String text = "<b>'x'</b>\n[b]bold[/B] [url]http://a.cn[/url]\n[code][i]k[/i][/code][html]<hr>[/html]";
		String tail = "<div class='code'><pre>[i]k[/i]</pre></div>";
		assertEquals("&lt;b&gt;&#39;x&#39;&lt;/b&gt;<br><b>bold</b> <a href='http://a.cn' target='_blank'>http://a.cn</a><br>"
				+ tail + "[html]&lt;hr&gt;[/html]", UBBEncoder.encodeUBB(text));
		assertEquals("&lt;b&gt;&#39;x&#39;&lt;/b&gt;<br><b>bold</b> <a href='http://a.cn' target='_blank'>http://a.cn</a><br>"
				+ tail + "<hr>", UBBEncoder.encodeUBBWithHTMLTag(text));
	}

	@Test
	public void twoValueTagsOnOneLineStayApart() {
		// Two tags of the same kind on one line each keep their own value, and no single match
		// spans both.
		assertEquals("<font color='red'>a</font> <font color='blue'>b</font>",
				UBBEncoder.encodeUBB("[color=red]a[/color] [color=blue]b[/color]"));
		assertEquals("<a href='http://a' target='_blank'>A</a>,<a href='http://b' target='_blank'>B</a>",
				UBBEncoder.encodeUBB("[url=http://a]A[/url],[url=http://b]B[/url]"));
	}

	@Test
	public void valueTagsPutEachGroupInItsPlace() {
		assertEquals("<div class='code_java'><pre>int x;</pre></div>", UBBEncoder.encodeUBB("[code=java]int x;[/code]"));
		// The two numbers after flash become the width and the height, in that order.
		assertEquals("<object classid='clsid:d27cdb6e-ae6d-11cf-96b8-444553540000' width='300' height='200'><param name='movie' value='http://x/f.swf'></object>",
				UBBEncoder.encodeUBB("[flash=300,200]http://x/f.swf[/flash]"));
	}

	@Test
	public void tagsInsideAnAttributeStayText() {
		// A url inside [img] is converted, but the img around it stays text; in the second case
		// the img inside align's value is converted while the align itself stays text.
		assertEquals("[img]<a href='http://a' target='_blank'>http://a</a>[/img]", UBBEncoder.encodeUBB("[img][url]http://a[/url][/img]"));
		assertEquals("[align=<img src='http://a/p.gif' border='0'>]t[/align]", UBBEncoder.encodeUBB("[align=[img]http://a/p.gif[/img]]t[/align]"));
	}
}
