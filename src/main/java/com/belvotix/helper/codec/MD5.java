package com.belvotix.helper.codec;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string as 32 hex digits.
 */
public class MD5 {

	private static MD5 instance = new MD5();

	private MD5() {
	}

	public static MD5 getInstance() {
		return instance;
	}

	/**
	 * The digest of the string's UTF-8 bytes, as 32 upper case hex digits.
	 */
	public String getMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer(32);
			for (int i = 0; i < digest.length; i++) {
				// "& 0xff" makes the byte unsigned, so -1 gives FF, not FFFFFFFF.
				String hex = Integer.toHexString(digest[i] & 0xff).toUpperCase();
				// A single digit gets a leading 0, keeping two digits per byte: 10 gives "0A".
				if (hex.length() == 1)
					sb.append('0');
				sb.append(hex);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e.toString());
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
