package com.nortedor.enview.components.dao;

import java.sql.Connection;

/**
 * A database connection shared by the DAO calls of one unit of work. The caller commits or rolls
 * back and always releases it.
 */
public interface ConnectionContext {

	public Connection getConnection();

	public void setConn(Connection conn);

	public void commit();

	public void rollback();

	/**
	 * Called last, also after a failure, once commit or rollback is done.
	 */
	public void release();
}
