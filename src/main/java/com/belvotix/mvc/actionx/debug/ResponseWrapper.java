/*
 * Collects a response in memory: getWriter and getOutputStream both write into one shared byte
 * buffer, while status, content type, headers and the committed flag are plain fields that callers
 * set and read back. Headers keep one string per name, so every add… method behaves like its set…
 * counterpart and replaces any earlier value. The writer's encoding is fixed when getWriter is
 * first called, so setContentType or setCharacterEncoding must come before that call to affect the
 * text.
 */
package com.belvotix.mvc.actionx.debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * In-memory HttpServletResponse stand-in used by ActionDebugger to run actions outside a
 * container. Output from getWriter/getOutputStream goes to an in-memory buffer; content type,
 * encoding, status, headers and redirects (status 302 plus a Location header) are only recorded.
 */
public class ResponseWrapper implements HttpServletResponse {
	/**
	 * Sink shared by the writer and the output stream, so bytes from either land in call order,
	 * though the writer's text arrives only once it is flushed.
	 */
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	/**
	 * Created on the first getWriter call and reused after that; flushBuffer and resetBuffer flush
	 * it.
	 */
	private PrintWriter writer;
	private ServletOutputStream outputStream;
	/** header name -> last value set */
	private Map headers = new HashMap();
	private String contentType;
	/**
	 * ISO-8859-1 is the servlet default when no charset is given.
	 */
	private String characterEncoding = "ISO-8859-1";
	private Locale locale = Locale.getDefault();
	private int status = SC_OK;
	private int bufferSize = 8192;
	/**
	 * Set by flushBuffer, sendError and sendRedirect; reset does not clear it.
	 */
	private boolean committed;

	public String getCharacterEncoding() {
		return characterEncoding;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * Each byte goes straight into the buffer, so unlike the writer this stream needs no flushing.
	 */
	public ServletOutputStream getOutputStream() {
		if (outputStream == null) {
			outputStream = new ServletOutputStream() {
				public void write(int b) {
					buffer.write(b);
				}
			};
		}
		return outputStream;
	}

	public PrintWriter getWriter() throws IOException {
		if (writer == null) {
			// The encoding is read only here; a later change to characterEncoding does not affect
			// a writer that already exists.
			writer = new PrintWriter(new OutputStreamWriter(buffer, characterEncoding));
		}
		return writer;
	}

	public void setCharacterEncoding(String charset) {
		// A null charset is ignored and the current encoding is kept.
		if (charset != null) {
			characterEncoding = charset;
		}
	}

	public void setContentLength(int len) {
		setIntHeader("Content-Length", len);
	}

	/**
	 * Records the type; a "charset=" part also sets the character encoding.
	 */
	public void setContentType(String type) {
		contentType = type;
		// The search runs on a lower-cased copy so "Charset=" also matches, but the value is cut
		// from the original string; for "text/html; charset=UTF-8", i points at "charset=" and i +
		// 8 yields "UTF-8".
		int i = (type == null) ? -1 : type.toLowerCase().indexOf("charset=");
		if (i >= 0) {
			setCharacterEncoding(type.substring(i + 8).trim());
		}
	}

	public void setBufferSize(int size) {
		bufferSize = size;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public void flushBuffer() {
		if (writer != null) {
			writer.flush();
		}
		committed = true;
	}

	public void resetBuffer() {
		// Flushing first pushes text still held inside the writer into the buffer, so the reset
		// removes it too instead of it appearing after the reset.
		if (writer != null) {
			writer.flush();
		}
		buffer.reset();
	}

	public boolean isCommitted() {
		return committed;
	}

	/**
	 * Clears body, headers, content type and status; encoding, locale, buffer size and the
	 * committed flag keep their values.
	 */
	public void reset() {
		resetBuffer();
		headers.clear();
		contentType = null;
		status = SC_OK;
	}

	public void setLocale(Locale loc) {
		locale = loc;
	}

	public Locale getLocale() {
		return locale;
	}

	public void addCookie(Cookie cookie) {
	}

	public boolean containsHeader(String name) {
		return headers.containsKey(name);
	}

	public String encodeURL(String url) {
		return url;
	}

	public String encodeRedirectURL(String url) {
		return url;
	}

	public String encodeUrl(String url) {
		return url;
	}

	public String encodeRedirectUrl(String url) {
		return url;
	}

	public void sendError(int sc, String msg) {
		// The message is dropped; only the status code is kept.
		status = sc;
		committed = true;
	}

	public void sendError(int sc) {
		sendError(sc, null);
	}

	public void sendRedirect(String location) {
		// The location is stored as given, consistent with encodeRedirectURL returning URLs
		// unchanged.
		setHeader("Location", location);
		status = SC_MOVED_TEMPORARILY;
		committed = true;
	}

	public void setDateHeader(String name, long date) {
		headers.put(name, String.valueOf(date));
	}

	public void addDateHeader(String name, long date) {
		setDateHeader(name, date);
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public void addHeader(String name, String value) {
		setHeader(name, value);
	}

	public void setIntHeader(String name, int value) {
		headers.put(name, String.valueOf(value));
	}

	public void addIntHeader(String name, int value) {
		setIntHeader(name, value);
	}

	public void setStatus(int sc) {
		status = sc;
	}

	public void setStatus(int sc, String sm) {
		status = sc;
	}
}
