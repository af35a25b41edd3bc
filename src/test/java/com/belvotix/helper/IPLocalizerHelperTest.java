package com.belvotix.helper;

import static org.junit.Assert.assertArrayEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class IPLocalizerHelperTest {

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
}
