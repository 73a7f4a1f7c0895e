/*
 * Hands out per-entity ids by reading the last SEQ and then incrementing it or inserting the first
 * row. getNextKey opens its own connection in autocommit mode, so the read and the write are two
 * separate statements. Calls on the same instance are serialized by synchronized, and the
 * connection is closed on every path.
 */
package com.nortedor.enview.idgenerator;

import com.nortedor.enview.exception.BaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Numeric ids per entity (table) name, kept in table KEYGEN(ENTITY_NAME, SEQ) where SEQ is the
 * last id given.
 */
public class IdGenerator {

	private static final String SELECT_SQL = "SELECT SEQ FROM KEYGEN WHERE ENTITY_NAME=?";
	private static final String UPDATE_SQL = "UPDATE KEYGEN SET SEQ = SEQ+1 WHERE ENTITY_NAME=?";
	private static final String INSERT_SQL = "INSERT INTO KEYGEN (ENTITY_NAME, SEQ) VALUES (?, 1)";

	private DataSource dataSource;

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public Integer getNextIntegerId(String entityName) throws BaseException {
		// Narrows the long to int by cast, so keys above Integer.MAX_VALUE wrap around.
		return Integer.valueOf((int) getNextKey(entityName));
	}

	public synchronized long getNextKey(String entityName) throws BaseException {
		Connection con = null;
		try {
			con = dataSource.getConnection();
			con.setAutoCommit(true);
			long seq = 0;
			PreparedStatement ps = con.prepareStatement(SELECT_SQL);
			try {
				ps.setString(1, entityName);
				ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					seq = rs.getLong(1);
				}
				rs.close();
			} finally {
				ps.close();
			}
			// A missing row leaves seq at 0 and takes the INSERT. For example, SEQ 41 runs the
			// UPDATE and returns 42, while no row inserts SEQ 1 and returns 1.
			ps = con.prepareStatement(seq > 0 ? UPDATE_SQL : INSERT_SQL);
			try {
				ps.setString(1, entityName);
				ps.executeUpdate();
			} finally {
				ps.close();
			}
			return seq + 1;
		} catch (SQLException e) {
			throw new BaseException(e);
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
				}
			}
		}
	}
}
