/*
 * Turns text into HTML-safe and URL-safe forms and back; escapeHTML chains the tag escape and the
 * whitespace escape.
 */
package com.belvotix.helper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * HTML escaping and URL coding (UTF-8).
 */
public class CodecHelper {

	private static final String URL_CHARSET = "UTF-8";

	private CodecHelper() {
	}

	/**
	 * Escapes &amp; &lt; &gt; and &quot;.
	 */
	public static String escapeHTMLTags(String s) {
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Newlines become &lt;br&gt;, runs of spaces and tabs become &amp;nbsp;.
	 */
	public static String escapeHTMLSpaces(String s) {
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A CRLF pair counts as one break because the \n is skipped, so "a\r\nb" gives
			// "a<br>b"; a lone \r also breaks.
			if (c == '\r') {
				if (i + 1 < s.length() && s.charAt(i + 1) == '\n')
					i++;
				sb.append("<br>");
			} else if (c == '\n') {
				sb.append("<br>");
			} else if (c == '\t') {
				sb.append("&nbsp;&nbsp;&nbsp;&nbsp;");
			} else if (c == ' ' && ((i + 1 < s.length() && (s.charAt(i + 1) == ' ' || s.charAt(i + 1) == '\t'))
					|| (i > 0 && (s.charAt(i - 1) == ' ' || s.charAt(i - 1) == '\t')))) {
				// A space becomes &nbsp; only beside another space or a tab: "a b" stays as it is,
				// while "a  b" becomes "a&nbsp;&nbsp;b".
				sb.append("&nbsp;");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String escapeHTML(String s) {
		// Tags are escaped first; in the other order, the inserted <br> and &nbsp; would be
		// escaped again to &lt;br&gt; and &amp;nbsp;.
		return escapeHTMLSpaces(escapeHTMLTags(s));
	}

	public static String encodeURL(String url) {
		if (url == null)
			return null;
		try {
			// Uses form encoding, so a space becomes "+" and not "%20".
			return URLEncoder.encode(url, URL_CHARSET);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is supported on every Java platform, so this branch is not expected to run.
			throw new IllegalStateException(e.toString());
		}
	}

	public static String decodeURL(String url) {
		if (url == null)
			return null;
		try {
			return URLDecoder.decode(url, URL_CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
