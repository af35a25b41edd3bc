/*
 * Writes Chinese text through a wrapped connection into an ISO8859-1 database and checks it comes
 * back intact through plain, prepared and callable statements, and that the metadata objects are
 * wrapped as well.
 */
package com.belvotix.db.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

import com.belvotix.db.DBPool;

public class I18nConnectionTest {

	private static final String TEXT = "中文测试";

	@Test
	public void chineseRoundTripThroughIso8859Database() throws Exception {
		Connection conn = DBPool.getI18nDBConnection("nopool").getConnection();
		conn.createStatement().execute("create table t_i18n (txt varchar(40))");
		PreparedStatement ps = conn.prepareStatement("insert into t_i18n values (?)");
		ps.setString(1, TEXT);
		ps.executeUpdate();
		ResultSet rs = conn.createStatement().executeQuery("select txt from t_i18n");
		rs.next();
		// The wrapped connection converts on both write and read, so the original text returns.
		assertEquals(TEXT, rs.getString("txt"));
		assertTrue(rs.getMetaData() instanceof I18nResultSetMetaData);
		assertTrue(ps.getParameterMetaData() instanceof I18nParameterMetaData);

		// stored as the GBK bytes read as ISO8859-1, as seen through an unwrapped (GBK) alias
		Connection raw = DBPool.getI18nDBConnection("gbk").getConnection();
		rs = raw.createStatement().executeQuery("select txt from t_i18n");
		rs.next();
		assertEquals(new String(TEXT.getBytes("GBK"), "ISO8859-1"), rs.getString(1));
		raw.close();

		// concat(?, '') echoes its parameter, so this checks conversion of both a callable
		// statement's parameter and its result set.
		CallableStatement cs = conn.prepareCall("call concat(?, '')");
		cs.setString(1, TEXT);
		cs.execute();
		rs = cs.getResultSet();
		rs.next();
		assertEquals(TEXT, rs.getString(1));
		conn.close();
	}

	@Test
	public void sqlExceptionReachesCaller() throws Exception {
		Connection conn = DBPool.getI18nDBConnection("nopool").getConnection();
		try {
			// The failing query's SQLException must still reach the caller through the wrapper.
			conn.createStatement().executeQuery("select * from no_such_table");
			fail();
		} catch (SQLException e) {
		}
		conn.close();
	}
}
