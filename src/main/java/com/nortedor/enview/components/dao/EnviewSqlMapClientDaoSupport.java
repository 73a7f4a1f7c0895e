package com.nortedor.enview.components.dao;

import org.springframework.dao.support.DaoSupport;
import org.springframework.orm.ibatis.SqlMapClientTemplate;

import com.ibatis.sqlmap.client.SqlMapClient;

/**
 * Base of the DAOs that run their statements through EnviewSqlMapClientTemplate (the statement
 * variant of the configured database first). Spring's SqlMapClientDaoSupport cannot take another
 * template and still accept the sqlMapClient property.
 */
public abstract class EnviewSqlMapClientDaoSupport extends DaoSupport {

	/**
	 * Created up front so that setSqlMapClient can hand the client over before initialisation.
	 */
	private EnviewSqlMapClientTemplate sqlMapClientTemplate = new EnviewSqlMapClientTemplate();

	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		sqlMapClientTemplate.setSqlMapClient(sqlMapClient);
	}

	public SqlMapClientTemplate getSqlMapClientTemplate() {
		return sqlMapClientTemplate;
	}

	/**
	 * DaoSupport calls this from afterPropertiesSet; the template fails there when no sqlMapClient
	 * was set.
	 */
	protected void checkDaoConfig() {
		sqlMapClientTemplate.afterPropertiesSet();
	}
}
