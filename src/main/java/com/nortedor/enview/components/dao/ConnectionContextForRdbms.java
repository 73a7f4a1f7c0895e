package com.nortedor.enview.components.dao;

import com.nortedor.enview.Enview;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JDBC connection from the portal's "dataSource" component, taken on first use. With
 * beginTransaction the connection does not auto-commit, and commit/rollback end the transaction.
 */
public class ConnectionContextForRdbms implements ConnectionContext {
	private static final Log log = LogFactory.getLog(ConnectionContextForRdbms.class);

	private boolean beginTransaction;

	private Connection conn;

	public ConnectionContextForRdbms(boolean beginTransaction) {
		this.beginTransaction = beginTransaction;
	}

	/**
	 * Taken on first use, so a context that runs no DAO call never holds a connection.
	 */
	public Connection getConnection() {
		if (conn == null) {
			try {
				DataSource dataSource = (DataSource) Enview.getComponentManager().getComponent("dataSource");
				setConn(dataSource.getConnection());
			} catch (SQLException e) {
				// SQLException is wrapped in an unchecked exception so callers need no throws
				// clause.
				throw new IllegalStateException(e);
			}
		}
		return conn;
	}

	public void setConn(Connection conn) {
		// Any connection held before is rolled back and closed first, so replacing one discards
		// its uncommitted work.
		release();
		try {
			// Auto-commit is off exactly when this context runs a transaction.
			conn.setAutoCommit(!beginTransaction);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		this.conn = conn;
	}

	public void commit() {
		// Without a transaction each statement has already been committed, so this does nothing.
		if (conn != null && beginTransaction) {
			try {
				conn.commit();
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public void rollback() {
		if (conn != null && beginTransaction) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				// Logged, not thrown, so a rollback inside a catch block does not hide the first
				// exception.
				log.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Closes the connection; an open transaction is rolled back, and a pooled connection goes back
	 * in auto-commit mode.
	 */
	public void release() {
		if (conn != null) {
			try {
				if (beginTransaction) {
					// Rolling back before close means work is kept only when commit was called
					// first.
					conn.rollback();
					conn.setAutoCommit(true);
				}
				conn.close();
			} catch (SQLException e) {
				log.error(e.getMessage(), e);
			}
			// Cleared even when close failed, so the next getConnection takes a fresh connection.
			conn = null;
		}
	}
}
