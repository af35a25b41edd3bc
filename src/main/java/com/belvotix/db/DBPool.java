package com.belvotix.db;

import java.io.InputStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

import com.belvotix.db.i18n.I18nCharset;
import com.belvotix.db.i18n.I18nConnection;
import com.belvotix.helper.cfg.GBKProperties;
import com.belvotix.helper.PropertiesHelper;

/**
 * Connections by alias, configured in the GBK properties file /dbpool.properties on the
 * classpath: &lt;alias&gt;.adapter names the DBPoolSource class, &lt;alias&gt;.charset the
 * database charset (default ISO8859-1), and the adapter's own keys follow under the same prefix.
 */
public class DBPool {

	/**
	 * The file is loaded once, on the first alias requested; later edits to it are not seen.
	 */
	private static final String CONFIG_URI = "/dbpool.properties";

	private static final String DEFAULT_CHARSET = "ISO8859-1";

	private static PropertiesHelper config = null;

	private static Map sources = new HashMap();

	private static Logger log = Logger.getLogger(DBPool.class);

	private DBPool() {
	}

	/**
	 * Synchronized so that concurrent first requests load the file once and create one source per
	 * alias.
	 */
	private static synchronized DBPoolSource getPoolSource(String alias) throws Exception {
		DBPoolSource source = (DBPoolSource) sources.get(alias);
		if (source == null) {
			if (config == null) {
				Properties props = new GBKProperties();
				InputStream is = DBPool.class.getResourceAsStream(CONFIG_URI);
				try {
					props.load(is);
				} finally {
					is.close();
				}
				config = PropertiesHelper.getInstance(props);
			}
			// The keys under the alias prefix, with the prefix dropped, so <alias>.adapter is read
			// as adapter.
			PropertiesHelper aliasConfig = config.getSubProperties(alias);
			source = (DBPoolSource) Class.forName(aliasConfig.getString("adapter")).newInstance();
			source.init(alias, aliasConfig.toProperties());
			sources.put(alias, source);
		}
		return source;
	}

	/**
	 * A connection of the alias, converting text between GBK and the database charset unless
	 * that is GBK or GB2312; null when it can't be had.
	 */
	public static DBConnection getI18nDBConnection(String alias) {
		try {
			Connection conn = getPoolSource(alias).getConnection();
			// The charset is read from the full config, with the alias prefix, unlike the
			// adapter's keys.
			String charset = config.getString(alias + ".charset", DEFAULT_CHARSET);
			// No conversion wrapper is added when the database charset already is GBK or GB2312.
			if (!charset.equalsIgnoreCase("GBK") && !charset.equalsIgnoreCase("GB2312"))
				conn = I18nConnection.getInstance(conn, new I18nCharset(charset, "GBK"));
			return new DBConnection(conn);
		} catch (Throwable e) {
			log.error("can't get connection of pool alias: " + alias, e);
			return null;
		}
	}
}
