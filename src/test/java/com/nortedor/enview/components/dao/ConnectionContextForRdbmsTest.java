package com.nortedor.enview.components.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.test.support.TestDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The data access core on MariaDB through the Spring context of assembly/core.xml.
 */
public class ConnectionContextForRdbmsTest {

	@ClassRule
	public static final TestDatabase portal = new TestDatabase("classpath:assembly/core.xml");

	@Test
	public void daoFactoryMakesTheDaoOfTheConfiguredDatabase() {
		Object dao = DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Auxil");
		assertEquals("com.nortedor.enboard.dao.spi.AuxilMysql", dao.getClass().getName());
		assertTrue(dao == DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Auxil"));
	}

	@Test
	public void queriesInOracleModeOnTheConfiguredDataSource() throws Exception {
		ConnectionContext ctx = new ConnectionContextForRdbms(false);
		try {
			PreparedStatement ps = ctx.getConnection().prepareStatement("SELECT NVL(NULL, ?) || 'b' FROM DUAL");
			ps.setString(1, "a");
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals("ab", rs.getString(1));
			ps.close();
		} finally {
			ctx.release();
		}
	}

	@Test
	public void rollbackDiscardsTheWorkOfATransaction() throws Exception {
		ConnectionContext ctx = new ConnectionContextForRdbms(true);
		try {
			Connection con = ctx.getConnection();
			con.createStatement().execute("CREATE TEMPORARY TABLE core_tx (n INT)");
			PreparedStatement insert = con.prepareStatement("INSERT INTO core_tx VALUES (?)");
			insert.setInt(1, 1);
			insert.executeUpdate();
			ctx.rollback();
			ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM core_tx");
			rs.next();
			assertEquals(0, rs.getInt(1));
			assertFalse(con.getAutoCommit());
		} finally {
			ctx.release();
		}
	}
}
