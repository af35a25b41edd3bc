/*
 * Reads an InputStream to its end in 512-byte blocks and returns everything as one byte array; the
 * stream itself is left open for the caller.
 */
package com.belvotix.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamHelper {
	/**
	 * Reads the stream to its end and returns all bytes read.
	 */
	public static byte[] getBytes(InputStream is) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(
				1024);
		byte[] block = new byte[512];
		while (true) {
			int readLength = is.read(block);
			if (readLength == -1) {
				break;
			}
			byteArrayOutputStream.write(block, 0, readLength);
		}
		byte[] retValue = byteArrayOutputStream.toByteArray();
		byteArrayOutputStream.close();
		return retValue;
	}

}
