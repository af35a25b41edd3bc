/*
 * Reads and writes text files in the GBK charset, resolves classpath-relative names to File
 * objects, and copies single files or directory trees. The name-based overloads funnel through
 * toFile(String, Class), which uses Class.getResource, so a leading '/' means the classpath root
 * and any other name is relative to the class's package. toFileForce falls back to building a path
 * for a resource that does not exist yet. copyDir walks a directory and hands each regular file to
 * copy, which does the byte-level work.
 */
package com.belvotix.helper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class FileHelper {
	private static Logger log = Logger.getLogger(FileHelper.class);

	// #begin 读写文件

	// 从文件读取内容
	public static String readAll(String classpath_uri) throws IOException {
		// The name must resolve through toFile; an unresolved name passes null on to the
		// FileInputStream constructor, which then fails.
		return readAll(toFile(classpath_uri));
	}
	
	public static String readAll(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		if (is == null) return "";

		byte[] bytes = StreamHelper.getBytes(is);
		is.close();
		// The bytes are decoded as GBK, the same encoding saveToFile writes with.
		return new String(bytes, "GBK");
	}

	public static void saveToFile(File file, String text) throws IOException{
		saveToFile(file, text.getBytes("GBK"));
	}

	/**
	 * FileOutputStream truncates an existing file, so the bytes replace any previous content.
	 */
	public static void saveToFile(File file, byte[] bytes) throws IOException{
		OutputStream os = new FileOutputStream(file);
		os.write(bytes);
		os.close();
	}
	
	public static List readContentToList(String classpath_uri) throws IOException {
		return readContentToList(toFile(classpath_uri));
	}
	
	// 按行读取文件内容，跳过空行和以 # 开头的行
	public static List readContentToList(File f) throws IOException {
		List lines = new Vector();
		InputStream is = new FileInputStream(f);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "GBK"));

		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			// Lines are trimmed before the checks, so "  # note" is dropped and "  a=b  " is
			// stored as "a=b".
			line = line.trim();
			if (line.length() > 0 && !line.startsWith("#"))
				lines.add(line);
		}

		reader.close();

		return lines;
	}
	
	// #begin 获取路径对应的文件对象
	public static File toFile(String classpath_uri) {
		return toFile(classpath_uri, FileHelper.class);
	}

	public static File toFile(String classpath_uri, Class loaderClazz) {
		URL url = loaderClazz.getResource(classpath_uri);
		return url != null ? new File(CodecHelper.decodeURL(url.getFile())) : null;
	}
	
	// 强制获取文件对象，如果某些类加载器无法获得Resource，将以CP指定通过文件查找
	public static File toFileForce(String classpath_uri) {
		return toFileForce(classpath_uri, FileHelper.class);
	}

	/**
	 * An existing resource wins; otherwise the name is joined to the directory found for the root
	 * ("/") or for the class's own package ("."). For example, "/aa.txt" becomes <root dir>/aa.txt
	 * with the leading slash stripped so it is not read as absolute. Null comes back only when
	 * that base directory cannot be resolved either.
	 */
	public static File toFileForce(String classpath_uri, Class loaderClazz) {
		File f = toFile(classpath_uri, loaderClazz);
		if (f != null) return f;
		
		if (classpath_uri.startsWith("/")) {
			URL url = loaderClazz.getResource("/");
			if (url != null)
				return new File(CodecHelper.decodeURL(url.getFile()), classpath_uri.substring(1));
		} else {
			URL url = loaderClazz.getResource(".");
			if (url != null) {
				return new File(CodecHelper.decodeURL(url.getFile()), classpath_uri);
			}
		}
		
		return null;
	}

	public static void copyDir(String src, String dst, boolean include_subdir) throws IOException {
		log.debug("Copy dir " + src + " to " + dst);

		File src_dir = new File(src);
		File dst_dir = new File(dst);
		if(!dst_dir.exists())
			dst_dir.mkdirs();
		
		// Creating dst first means a missing destination is no reason to stop; the copy is
		// silently skipped only when src is missing or not a directory, or dst could not be made a
		// directory.
		if(!src_dir.exists() || !dst_dir.exists() || !src_dir.isDirectory() || !dst_dir.isDirectory())
			return;
		
		String[] files = src_dir.list();
		for (int i = 0; files!=null && i < files.length; i++) {
			File src_file = new File(src_dir + "/" + files[i]);

			// Subdirectories are recreated and copied recursively only with include_subdir;
			// otherwise they are skipped and only the top-level files are copied.
			if (src_file.isDirectory() && include_subdir) {
				File dst_file = new File(dst_dir + "/" + files[i]);

				dst_file.mkdir();

				copyDir(src_file.toString(), dst_file.toString(), true);
			}

			else if (!src_file.isDirectory()) {
				log.debug("copyDir: copying file "+src+"/"+files[i]+"->"+dst+"/"+files[i]);
				copy(src + "/" + files[i], dst + "/" + files[i]);
			}
		}
	}

	/**
	 * Copies the bytes as they are, so text and binary files alike survive intact.
	 */
	public static void copy(String source_name, String dest_name) throws IOException {
		log.debug("copy " + source_name + " to " + dest_name);

		File source_file = new File(source_name);
		File destination_file = new File(dest_name);

		// Declare these here so we can close them in a finally clause
		FileInputStream source = null;
		FileOutputStream destination = null;

		try {
			// Every check runs before any stream is opened, so a failed check leaves the
			// destination untouched; an existing writable destination file is overwritten.
			if (!source_file.exists() || !source_file.isFile())
				throw new IOException("FileCopy: no such source file or file is a dir: " + source_name);

			if (!source_file.canRead())
				throw new IOException("FileCopy: source file is unreadable: " + source_name);

			if (destination_file.exists()) {
				if (!destination_file.isFile())
					throw new IOException("FileCopy: destination is not a file: " + dest_name);
				if (!destination_file.canWrite())
					throw new IOException("FileCopy: destination file is unwriteable: " + dest_name);
			}
			else {
				// the absolute form has a parent even for a bare file name
				File parentdir = destination_file.getAbsoluteFile().getParentFile();
				if (!parentdir.exists())
					throw new IOException("FileCopy: destination directory doesn't exist: " + dest_name);
				if (!parentdir.canWrite())
					throw new IOException("FileCopy: destination directory is unwriteable: " + dest_name);
			}

			source = new FileInputStream(source_file);
			destination = new FileOutputStream(destination_file);

			final int BUFF_SIZE = 1024;
			byte[] buffer = new byte[BUFF_SIZE];

			while(true) {
				// read returns -1 at end of stream and may fill less than the buffer, so only
				// bytes_read bytes are written each pass.
				int bytes_read = source.read(buffer, 0, BUFF_SIZE);

				if (bytes_read == -1) break;

				destination.write(buffer, 0, bytes_read);
			}
		}
		finally {
			// A failure closing the source is swallowed, while one closing the destination
			// propagates to the caller.
			try {if (source != null)		source.close();} catch(IOException e){};
			if (destination != null)	destination.close();
		}
	}
	
	/**
	 * Prints how classpath lookups for the root, the current package and a few sample names
	 * resolve, for checking resource paths by hand.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(Logger.class.getResource("/"));
		System.out.println(Logger.class.getResource("."));

		System.out.println(Thread.currentThread().getContextClassLoader().getResource("/"));
		System.out.println(Thread.currentThread().getContextClassLoader().getResource("."));
		
		System.out.println(toFile("/ip-data.dat").toString());
		System.out.println(toFile("MD5.class").toString());
		
		System.out.println(toFile("/").toString());
		System.out.println(toFile(".").toString());
		System.out.println(toFile("..").toString());
		System.out.println(toFile("./").toString());

		System.out.println(toFileForce("/aa.txt").toString());
		System.out.println(toFileForce("aa.txt").toString());
		System.out.println(toFileForce("../aa.txt").toString());
	}
}
