package com.belvotix.util;

import java.io.Serializable;

import net.sf.hibernate.engine.SessionImplementor;

/**
 * The IP, JVM, time and counter fields of an id, taken from Hibernate's UUID generator; a
 * subclass formats them in generateHex.
 */
public abstract class UUIDGenerator extends net.sf.hibernate.id.UUIDGenerator {

	public abstract String generateHex();

	/**
	 * The session and entity are ignored. The identifier is exactly the string generateHex
	 * returns.
	 */
	public Serializable generate(SessionImplementor session, Object obj) {
		return generateHex();
	}
}
