/*
 * Pins down by example which usernames and e-mail addresses ValidateUtils accepts or rejects.
 */
package com.belvotix.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateUtilsTest {

	@Test
	public void checksUsernamesAndEMails() {
		assertTrue(ValidateUtils.isValidUsername("jdoe_01-x"));
		// Non-ASCII letters are accepted in usernames.
		assertTrue(ValidateUtils.isValidUsername("张三abc"));
		assertFalse(ValidateUtils.isValidUsername("j doe"));
		// A dot is rejected in a username, though e-mail local parts below may contain dots.
		assertFalse(ValidateUtils.isValidUsername("j.doe"));
		assertTrue(ValidateUtils.isValidEMail("jdoe@msn.com"));
		assertTrue(ValidateUtils.isValidEMail("j.doe@msn.com.cn"));
		assertTrue(ValidateUtils.isValidEMail("j-doe@my-host.com"));
		assertTrue(ValidateUtils.isValidEMail("a@mail.msn.info"));
		assertTrue(ValidateUtils.isValidEMail("j.d.oe@msn.com"));
		// A domain without a dot is rejected.
		assertFalse(ValidateUtils.isValidEMail("jdoe@msn"));
	}

	@Test
	public void parenthesisIsNoUsernameCharacter() {
		// Rejected both between letters and as the whole name.
		assertFalse(ValidateUtils.isValidUsername("a)b"));
		assertFalse(ValidateUtils.isValidUsername(")"));
	}
}
