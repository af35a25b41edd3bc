/*
 * Checks how IPLocalizerHelper maps an address to a pair of place strings. It runs first against
 * the data shipped on the classpath and then against small data files. The private search helper
 * loads a fresh copy of IPLocalizerHelper in its own class loader, whose first entry is a
 * temporary folder holding ip-data.dat, so that copy reads the test data in place of the shipped
 * file.
 */
package com.belvotix.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;

import javax.servlet.http.HttpServletRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IPLocalizerHelperTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void searchesTheShippedData() {
		IPLocalizerHelper ip = new IPLocalizerHelper();
		assertArrayEquals(new String[] { "局域网", "私有网络" }, ip.search("10.1.2.3"));
		assertArrayEquals(new String[] { "局域网", "私有网络" }, ip.search("172.31.255.255"));
		assertArrayEquals(new String[] { "局域网", "私有网络" }, ip.search("192.168.0.1"));
		assertArrayEquals(new String[] { "局域网", "链路本地地址" }, ip.search("169.254.9.9"));
		// outside every reserved range: the first line of the file
		assertArrayEquals(new String[] { "未知", "未知" }, ip.search("172.32.0.1"));
		assertArrayEquals(new String[] { "未知", "未知" }, ip.search("8.8.8.8"));

		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						return "127.0.0.1";
					}
				});
		assertArrayEquals(new String[] { "本机", "环回地址" }, ip.search(request));
	}

	@Test
	public void unknownAddressesAndBadDataAreNotShownAsPlaces() throws Exception {
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						// An IPv6 loopback string, for which the test expects null and not a
						// place.
						return "0:0:0:0:0:0:0:1";
					}
				});
		assertNull(new IPLocalizerHelper().search(request));

		// Each data line is start address|end address|first field|second field.
		String lan = "10.0.0.0|10.255.255.255|LAN|private\n";
		assertArrayEquals(new String[] { "LAN", "private" }, (Object[]) search(lan, "10.1.2.3"));
		// An address that no line of this data covers gives null.
		assertNull(search(lan, "8.8.8.8"));
		try {
			// A line whose end address "192.168.0." is incomplete makes the lookup throw
			// IllegalStateException, even though the address searched for matches the line before
			// it.
			search(lan + "192.168.0.0|192.168.0.|home|private\n", "10.1.2.3");
			fail();
		} catch (IllegalStateException e) {
		}
	}

	/** search(ip) of a fresh IPLocalizerHelper that reads the given data in place of the shipped file */
	private Object search(String data, String ip) throws Exception {
		File dir = tmp.newFolder();
		FileHelper.saveToFile(new File(dir, "ip-data.dat"), data);
		URL[] urls = { dir.toURI().toURL(), IPLocalizerHelper.class.getProtectionDomain().getCodeSource().getLocation(),
				HttpServletRequest.class.getProtectionDomain().getCodeSource().getLocation() };
		// The parent is the system loader's parent, so application classes come only from urls:
		// the temp folder, the helper's own code location and the servlet API.
		Class c = new URLClassLoader(urls, ClassLoader.getSystemClassLoader().getParent()).loadClass(IPLocalizerHelper.class.getName());
		try {
			// Reflection returns the result as Object, and a new instance is made through the
			// no-arg constructor for each call.
			return c.getMethod("search", new Class[] { String.class }).invoke(c.newInstance(), new Object[] { ip });
		} catch (InvocationTargetException e) {
			// Unwraps the reflective wrapper so callers catch the helper's own exception type.
			throw (Exception) e.getCause();
		}
	}
}
