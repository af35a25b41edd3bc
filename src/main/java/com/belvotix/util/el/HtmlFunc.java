/*
 * Static wrappers that expose CodecHelper's HTML escaping and its URL encoding and decoding as EL
 * functions, with one call each.
 */
package com.belvotix.util.el;

import com.belvotix.helper.CodecHelper;

public class HtmlFunc {

	public static String escapeHtml(String s) {
		return CodecHelper.escapeHTML(s);
	}

	public static String escapeHtmlTags(String s) {
		return CodecHelper.escapeHTMLTags(s);
	}

	public static String encodeURL(String url) {
		return CodecHelper.encodeURL(url);
	}

	public static String decodeURL(String url) {
		return CodecHelper.decodeURL(url);
	}
}
