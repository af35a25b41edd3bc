/*
 * Checks FileHelper's reading, writing and copying against a temporary folder and classpath
 * resources, and then the conversions in CollsHelper, PrimitiveHelper and ArrayHelper. A binary
 * file shows that copyDir keeps bytes exactly as they are. A text file with a comment and a blank
 * line shows which lines readContentToList drops and how it trims the rest.
 */
package com.belvotix.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesAndCollsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void filesAndStreams() throws Exception {
		File src = tmp.newFolder("src");
		new File(src, "sub").mkdir();
		// readContentToList is expected to skip the '#' line and the blank line and to trim "  one
		// " down to "one".
		FileHelper.saveToFile(new File(src, "sub/a.txt"), "# note\n\n  one \ntwo\n");
		// Bytes that a text conversion would alter (high bytes, CR and LF, 0x1a, a zero byte)
		// prove that the copy is byte-exact.
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, (byte) 0xff, 0 };
		FileHelper.saveToFile(new File(src, "a.png"), png);
		File dst = new File(tmp.getRoot(), "dst");
		FileHelper.copyDir(src.getPath(), dst.getPath(), true);
		assertEquals(Arrays.asList(new String[] { "one", "two" }), FileHelper.readContentToList(new File(dst, "sub/a.txt")));
		assertArrayEquals(png, Files.readAllBytes(new File(dst, "a.png").toPath()));

		File gbk = new File(tmp.getRoot(), "gbk.txt");
		FileHelper.saveToFile(gbk, "中文\n");
		// Two Chinese characters at two bytes each plus the newline make 5 bytes, so saveToFile
		// writes a double-byte encoding; UTF-8 would give 7.
		assertEquals(5, gbk.length());
		assertEquals("中文\n", FileHelper.readAll(gbk));
		// Paths with a leading '/' are resolved here as classpath resources, such as the shipped
		// IP data.
		assertTrue(FileHelper.readAll("/ip-data.dat").indexOf("环回地址") > 0);
		assertEquals(10, FileHelper.readContentToList("/ip-data.dat").size());

		// toFile gives null for a resource that does not exist, while toFileForce still returns a
		// File whose parent directory exists.
		assertNull(FileHelper.toFile("/no-such.txt"));
		File force = FileHelper.toFileForce("/no-such.txt");
		assertTrue(force.getParentFile().isDirectory() && force.getName().equals("no-such.txt"));
		try {
			// Copying a source that does not exist has to raise IOException.
			FileHelper.copy(new File(src, "none").getPath(), gbk.getPath());
			fail();
		} catch (IOException e) {
		}
	}

	@Test
	public void collectionsAndPrimitives() {
		// toList boxes each element of a primitive array, keeping the order.
		assertEquals(Arrays.asList(new Object[] { new Integer(1), new Integer(2) }), CollsHelper.toList(new int[] { 1, 2 }));
		assertEquals(2, CollsHelper.toList(new HashSet(Arrays.asList(new String[] { "a", "b" }))).size());
		// The match ignores case but needs the whole string: "ab" is only a prefix of "Abc".
		assertTrue(CollsHelper.containsIgnoreCase(Arrays.asList(new String[] { "x", "Abc" }), "aBC"));
		assertFalse(CollsHelper.containsIgnoreCase(Arrays.asList(new String[] { "x", "Abc" }), "ab"));

		// A round trip from int[] to Integer[] and back keeps both the values and their order.
		Integer[] boxed = (Integer[]) PrimitiveHelper.toObjectArray(new int[] { 1, 3, 4 });
		assertArrayEquals(new int[] { 1, 3, 4 }, (int[]) PrimitiveHelper.toPrimitiveArray(boxed));
		assertEquals("{1, 3, 4}", ArrayHelper.asString(boxed));
		assertEquals(Long.TYPE, PrimitiveHelper.toPrimitiveClass("long"));
		assertEquals(Character.class, PrimitiveHelper.toObjectClass(Character.TYPE));
		assertEquals("double", PrimitiveHelper.toPrimitiveName(Double.TYPE));
		// A non-primitive class has no wrapper mapping and gives null.
		assertNull(PrimitiveHelper.toObjectClass(String.class));
		try {
			// Only arrays whose component type is a wrapper can be unboxed, so an Object[] is
			// refused even when it holds an Integer.
			PrimitiveHelper.toPrimitiveArray(new Object[] { new Integer(1) });
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			// A non-array argument is rejected with IllegalArgumentException.
			ArrayHelper.asString("not an array");
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
