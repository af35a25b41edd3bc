/*
 * Wraps one Properties object and reads or writes its entries as text, parsing typed values on
 * demand. The static factories pick the backing store: a GBKProperties by default, an
 * XMLProperties for getInstanceXML, or any Properties the caller supplies. The File variants load
 * the file straight after construction. Every typed getter reads the raw entry, turns it into text
 * with toString and parses it with the wrapper's valueOf, so missing keys and unparsable text
 * behave the same way for every type. getSubProperties builds a second helper from the entries
 * under a dotted prefix.
 */
package com.belvotix.helper;

import com.belvotix.helper.cfg.GBKProperties;
import com.belvotix.helper.cfg.XMLProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Properties;

public class PropertiesHelper {

	/**
	 * The one store that every method reads and writes; the helper keeps no other state.
	 */
	protected Properties props;

	public static PropertiesHelper getInstance() {
		return getInstance(new GBKProperties());
	}

	/**
	 * Keeps the given object rather than copying it, so changes made through the helper show up in
	 * the caller's Properties, and the other way round.
	 */
	public static PropertiesHelper getInstance(Properties props) {
		return new PropertiesHelper(props);
	}

	/**
	 * Creates a helper backed by GBK properties and loads the given file.
	 */
	public static PropertiesHelper getInstance(File f) throws IOException {
		PropertiesHelper helper = getInstance();
		helper.load(f);
		return helper;
	}

	public static PropertiesHelper getInstanceXML(File f) throws IOException {
		PropertiesHelper helper = getInstance(new XMLProperties());
		helper.load(f);
		return helper;
	}

	protected PropertiesHelper(Properties props) {
		this.props = props;
	}

	public void addAll(Properties p) {
		props.putAll(p);
	}

	public Object get(Object key) {
		return props.get(key);
	}

	public void put(Object key, Object value) {
		props.put(key, value);
	}

	public void clear() {
		props.clear();
	}

	/**
	 * Returns a new plain Properties holding the same entries, so adding or removing keys on it
	 * leaves this helper's map unchanged; the value objects themselves are shared.
	 */
	public Properties toProperties() {
		Properties p = new Properties();
		p.putAll(props);
		return p;
	}

	public void load(File f) throws IOException {
		InputStream is = new FileInputStream(f);
		// The finally block closes the stream even when parsing fails, and the parser's exception
		// still propagates to the caller.
		try {
			props.load(is);
		} finally {
			is.close();
		}
	}

	public void save(File f) throws IOException {
		OutputStream os = new FileOutputStream(f);
		try {
			// No header is passed, so with an XMLProperties store only the date comment is written
			// ahead of the root element.
			props.store(os, null);
		} finally {
			os.close();
		}
	}

	/**
	 * Collects the entries whose key starts with the prefix plus a dot, and strips that part.
	 * Example with prefix "db": "db.url" and "db.pool.size" become "url" and "pool.size", while
	 * "dbx" and "db" are skipped because they lack "db.". The result is always backed by a new
	 * GBKProperties, whatever store this helper uses.
	 */
	public PropertiesHelper getSubProperties(String prefix) {
		Properties aProps = new GBKProperties();
		Iterator iter = props.keySet().iterator();
		String matchprefix = prefix + "."; //$NON-NLS-1$
		while (iter.hasNext()) {
			String key = iter.next().toString();
			if (key.startsWith(matchprefix)) {
				aProps.put(key.substring(matchprefix.length()), props.get(key));
			}
		}
		return getInstance(aProps);
	}

	public String getString(String key) {
		return props.getProperty(key);
	}

	public String getString(String key, String defaultValue) {
		return props.getProperty(key, defaultValue);
	}

	public void setString(String key, String s) {
		props.setProperty(key, s);
	}

	/**
	 * Throws NoSuchElementException when the key is absent, while getInt(key, default) returns the
	 * default instead; a present value that is not an integer throws NumberFormatException from
	 * Integer.valueOf in both cases.
	 */
	public int getInt(String key) {
		Integer v = getInteger(key);
		if (v == null)
			throw new NoSuchElementException("'" + key //$NON-NLS-1$
					+ "' doesn't map to an existing object"); //$NON-NLS-1$
		return v.intValue();
	}

	public int getInt(String key, int defaultValue) {
		Integer v = getInteger(key, null);
		return v == null ? defaultValue : v.intValue();
	}

	public Integer getInteger(String key) {
		return getInteger(key, null);
	}

	public Integer getInteger(String key, Integer defaultValue) {
		Object v = props.get(key);
		// toString is applied to the raw entry, so a value stored through put as a non-String
		// object still parses.
		return v == null ? defaultValue : Integer.valueOf(v.toString());
	}

	public void setInt(String key, int i) {
		setInteger(key, new Integer(i));
	}

	public void setInteger(String key, Integer i) {
		// A null Integer throws NullPointerException here, because the value is turned into text
		// before it is stored.
		props.setProperty(key, i.toString());
	}

	public long getLong(String key) {
		Long v = getLong(key, null);
		if (v == null)
			throw new NoSuchElementException("'" + key //$NON-NLS-1$
					+ "' doesn't map to an existing object"); //$NON-NLS-1$
		return v.longValue();
	}

	public long getLong(String key, long defaultValue) {
		Long v = getLong(key, null);
		return v == null ? defaultValue : v.longValue();
	}

	public Long getLong(String key, Long defaultValue) {
		Object v = props.get(key);
		return v == null ? defaultValue : Long.valueOf(v.toString());
	}

	public void setLong(String key, long b) {
		setLong(key, new Long(b));
	}

	public void setLong(String key, Long b) {
		props.setProperty(key, b.toString());
	}

	public short getShort(String key) {
		Short v = getShort(key, null);
		if (v == null)
			throw new NoSuchElementException("'" + key //$NON-NLS-1$
					+ "' doesn't map to an existing object"); //$NON-NLS-1$
		return v.shortValue();
	}

	public short getShort(String key, short defaultValue) {
		Short v = getShort(key, null);
		return v == null ? defaultValue : v.shortValue();
	}

	public Short getShort(String key, Short defaultValue) {
		Object v = props.get(key);
		return v == null ? defaultValue : Short.valueOf(v.toString());
	}

	public void setShort(String key, short b) {
		setShort(key, new Short(b));
	}

	public void setShort(String key, Short b) {
		props.setProperty(key, b.toString());
	}

	public byte getByte(String key) {
		Byte v = getByte(key, null);
		if (v == null)
			throw new NoSuchElementException("'" + key //$NON-NLS-1$
					+ "' doesn't map to an existing object"); //$NON-NLS-1$
		return v.byteValue();
	}

	public byte getByte(String key, byte defaultValue) {
		Byte v = getByte(key, null);
		return v == null ? defaultValue : v.byteValue();
	}

	public Byte getByte(String key, Byte defaultValue) {
		Object v = props.get(key);
		return v == null ? defaultValue : Byte.valueOf(v.toString());
	}

	public void setByte(String key, byte b) {
		setByte(key, new Byte(b));
	}

	public void setByte(String key, Byte b) {
		props.setProperty(key, b.toString());
	}

	public boolean getBoolean(String key) {
		Boolean v = getBoolean(key, null);
		if (v == null)
			throw new NoSuchElementException("'" + key //$NON-NLS-1$
					+ "' doesn't map to an existing object"); //$NON-NLS-1$
		return v.booleanValue();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		Boolean v = getBoolean(key, null);
		return v == null ? defaultValue : v.booleanValue();
	}

	public Boolean getBoolean(String key, Boolean defaultValue) {
		Object v = props.get(key);
		// Boolean.valueOf never fails: only "true" in any letter case gives true, and any other
		// present value, such as "yes" or "1", gives false rather than the default.
		return v == null ? defaultValue : Boolean.valueOf(v.toString());
	}

	public void setBoolean(String key, boolean b) {
		setBoolean(key, new Boolean(b));
	}

	public void setBoolean(String key, Boolean b) {
		props.setProperty(key, b.toString());
	}

	public float getFloat(String key) {
		Float v = getFloat(key, null);
		if (v == null)
			throw new NoSuchElementException("'" + key //$NON-NLS-1$
					+ "' doesn't map to an existing object"); //$NON-NLS-1$
		return v.floatValue();
	}

	public float getFloat(String key, float defaultValue) {
		Float v = getFloat(key, null);
		return v == null ? defaultValue : v.floatValue();
	}

	public Float getFloat(String key, Float defaultValue) {
		Object v = props.get(key);
		return v == null ? defaultValue : Float.valueOf(v.toString());
	}

	public void setFloat(String key, float f) {
		setFloat(key, new Float(f));
	}

	public void setFloat(String key, Float f) {
		props.setProperty(key, f.toString());
	}

	public double getDouble(String key, double defaultValue) {
		Double v = getDouble(key, null);
		return v == null ? defaultValue : v.doubleValue();
	}

	public Double getDouble(String key, Double defaultValue) {
		Object v = props.get(key);
		return v == null ? defaultValue : Double.valueOf(v.toString());
	}

	public void setDouble(String key, double d) {
		setDouble(key, new Double(d));
	}

	public void setDouble(String key, Double d) {
		props.setProperty(key, d.toString());
	}

}
