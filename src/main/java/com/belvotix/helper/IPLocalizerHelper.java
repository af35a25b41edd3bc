/*
 * Maps a dotted IPv4 address to a two-string record taken from a classpath data file. The first
 * search loads the whole file into two parallel static arrays shared by every instance, and later
 * searches reuse them. A lookup converts the address with ip2Long and scans every range for the
 * narrowest one that covers it.
 */
package com.belvotix.helper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class IPLocalizerHelper {
	private static final String IPDATA = "/ip-data.dat";

	private static Object IPLocalizerLock = new Object();
	/**
	 * iptable[i] holds {start, end} and address[i] the record from the same line; init assigns
	 * address first and iptable last, and volatile makes the filled arrays visible to other
	 * threads.
	 */
	private static volatile long[][] iptable = null;
	private static volatile String[][] address = null;

	public String[] search(HttpServletRequest request) {
		return search(request.getRemoteAddr());
	}
	
	public String[] search(String ip) {
		String[] location = null;
		
		// Double-checked lazy load; both arrays are filled before they are assigned.
		if (iptable == null || address == null) {
			synchronized (IPLocalizerLock) {
				if (iptable == null || address == null) {
					init();
				}
			}
		}

		// locate returns -1 when no range matches, so an unknown IP gets null.
		int index = locate(ip);
		if (index >= 0 && index < address.length)
			location = address[index];

		return location;
	}
	
	private void init() {
		// 装入数据
		ArrayList ranges = new ArrayList();
		ArrayList addressList = new ArrayList();

		try {
			InputStream inputStream = IPLocalizerHelper.class.getResourceAsStream(IPDATA);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[256];

			int bytesRead = 0;
			while ((bytesRead = inputStream.read(chunk, 0, chunk.length)) != -1) 
				buffer.write(chunk, 0, bytesRead);
			buffer.close();
			inputStream.close();

			String s = new String(buffer.toByteArray(), "GBK");
			
			String[] lines = split(s, "\n");
			for (int k = 0; k < lines.length; k++) {
				// Lines with fewer than four '|' fields are skipped, and fields after the fourth
				// are ignored.
				String[] fields = split(lines[k], "|");
				if (fields.length >= 4) {
					long[] range = new long[2];
					range[0] = ip2Long(fields[0]);
					range[1] = ip2Long(fields[1]);
					ranges.add(range);

					String[] entry = new String[2];
					entry[0] = fields[2];
					entry[1] = fields[3];
					addressList.add(entry);
				}
			}

		} catch (Exception exception) {
			// Any failure, including a missing resource whose null stream fails on read, leaves
			// both arrays unset, so the next search tries to load again.
			throw new IllegalStateException("can't load " + IPDATA + ": " + exception);
		}

		// 转换成二维数组
		long[][] table = new long[ranges.size()][2];
		String[][] places = new String[addressList.size()][2];

		for (int i = 0; i < ranges.size(); i++) {
			table[i] = (long[])ranges.get(i);
			places[i] = (String[])addressList.get(i);
		}
		address = places;
		iptable = table;
	}

	private static int locate(String ip) {
		// only dotted IPv4 is in the table, an IPv6 address (with ':') is in no range
		if (ip.indexOf(':') >= 0)
			return -1;
		return locate(ip2Long(ip));
	}
	
	private static int locate(long ip) {
		int index = -1;
		long lowBound = 0;
		long highBound = 0;

		for (int j = 0; j < iptable.length; j++) {
			// Example: with ranges [10,100] then [20,30], ip 25 first matches row 0 and then moves
			// to row 1 because [20,30] lies inside [10,100]; a later, wider range covering 25
			// would not replace it.
			if (iptable[j][0] <= ip && iptable[j][1] >= ip) {
				if (lowBound != 0 && highBound != 0) {
					// Replaces the current match with a later range that lies within it.
					if (lowBound <= iptable[j][0] && highBound >= iptable[j][1]) {
						lowBound = iptable[j][0];
						highBound = iptable[j][1];
						index = j;
					}
				} else {
					lowBound = iptable[j][0];
					highBound = iptable[j][1];
					index = j;
				}
			}
		}

		return index;
	}

	private static long ip2Long(String ip) {
		String[] ips = split(ip, ".");
		long ip1 = Integer.valueOf(ips[0]).longValue();
		long ip2 = Integer.valueOf(ips[1]).longValue();
		long ip3 = Integer.valueOf(ips[2]).longValue();
		long ip4 = Integer.valueOf(ips[3]).longValue();
		
		return ip1 * 256 * 256 * 256 + ip2 * 256 * 256 + ip3 * 256 + ip4;
	}

	private static String[] split(String s, String separator) {
		ArrayList split = new ArrayList();

		int index;
		// The separator is matched literally, not as a regular expression, so split("a|b|", "|")
		// gives ["a", "b", ""], keeping the empty trailing piece.
		while ((index = s.indexOf(separator)) != -1) {
			split.add(s.substring(0, index));
			s = s.substring(index + separator.length(), s.length());
		}
		String[] rets = new String[split.size() + 1];
		int j;
		for (j = 0; j < split.size(); j++)
			rets[j] = (String) split.get(j);
		rets[j] = s;

		return rets;
	}

	public static void main(String[] args) {
		IPLocalizerHelper ip = new IPLocalizerHelper();
		String[] loc = ip.search("202.96.96.32");
		for (int i = 0; i < loc.length; i++)
			System.out.println(loc[i]);
	}
}
