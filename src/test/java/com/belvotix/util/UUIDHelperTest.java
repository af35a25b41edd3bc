/*
 * Checks UUIDHelper's two generators. Each gives 32 lowercase hex digits, with no repeats across
 * the 200 values drawn. A hashed id equals the MD5 of the id that would fall between two plain ids
 * sharing their first 28 digits.
 */
package com.belvotix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.belvotix.helper.codec.MD5;

public class UUIDHelperTest {

	@Test
	public void idsAreDistinctHexAndHashesOfFreshIds() {
		Set seen = new HashSet();
		for (int i = 0; i < 100; i++) {
			String hex = UUIDHelper.nextHex(), hash = UUIDHelper.nextHashHex();
			assertTrue(hex, hex.matches("[0-9a-f]{32}"));
			assertTrue(hash, hash.matches("[0-9a-f]{32}"));
			// Ids and hashes share one set, so a hash equal to any earlier id also fails.
			assertTrue(seen.add(hex) && seen.add(hash));
		}
		// the id hashed between two ids of the same millisecond has the counter in between
		while (true) {
			String a = UUIDHelper.nextHex(), hash = UUIDHelper.nextHashHex(), b = UUIDHelper.nextHex();
			// Retries until a and b share their first 28 digits; only then is the hashed id
			// between them predictable.
			if (!a.substring(0, 28).equals(b.substring(0, 28)))
				continue;
			int count = Integer.parseInt(a.substring(28), 16) + 1;
			// Pads the counter to four digits: count 0x2a gives 0x1002a, whose hex "1002a" drops
			// its leading 1 to become "002a".
			String id = a.substring(0, 28) + Integer.toHexString(0x10000 + count).substring(1);
			// Lowercasing keeps the comparison independent of the case getMD5 returns.
			assertEquals(MD5.getInstance().getMD5(id).toLowerCase(), hash);
			return;
		}
	}
}
