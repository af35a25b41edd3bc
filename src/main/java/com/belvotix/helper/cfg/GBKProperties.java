package com.belvotix.helper.cfg;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;

/**
 * A <code>java.util.Properties</code> whose files are read and written in GBK, so Chinese text
 * stands as it is instead of in \\uXXXX escapes.
 *
 * @see java.util.Properties
 */
public class GBKProperties extends Properties {

	private static final long serialVersionUID = -2410567294129562158L;

	private static final String CHARSET = "GBK";

	public GBKProperties() {
		super();
	}

	public synchronized void load(InputStream is) throws IOException {
		// The reader-based load reads the file as GBK. The base InputStream load would assume ISO
		// 8859-1.
		load(new InputStreamReader(is, CHARSET));
	}

	public synchronized void store(OutputStream out, String header) throws IOException {
		// store flushes the writer and leaves out open for the caller.
		store(new OutputStreamWriter(out, CHARSET), header);
	}
}
